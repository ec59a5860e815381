/*
 * Shows this device's inbox messages in a list and opens a detail dialog when a row is tapped. The
 * list is loaded only from onCreate, through ApiService, keyed by the device's ANDROID_ID. The
 * activity keeps the current list in messages and passes every change to InboxAdapter through
 * submit. Tapping an unread message first asks the server to mark it read on the IO dispatcher,
 * then marks the local copy read and resubmits, and only then opens the dialog. Both the dialog
 * and each row that has an image call showImage, which downloads the picture inside
 * lifecycleScope.
 */
package com.lanvetix.garretix

import android.app.Dialog
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvetix.garretix.api.ApiService
import com.lanvetix.garretix.api.InboxMessage
import com.lanvetix.garretix.util.JalaliDate
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InboxActivity : AppCompatActivity() {

    private val api = ApiService()
    /**
     * The adapter is built when the field is initialised, and its callback hands the tapped
     * message to onMessageClick.
     */
    private val adapter = InboxAdapter { msg, pos -> onMessageClick(msg, pos) }

    private lateinit var recycler: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var emptyView: LinearLayout

    /**
     * This list is replaced as a whole by loadInbox and onMessageClick and is never changed in
     * place, so it always matches what was last submitted to the adapter.
     */
    private var messages: List<InboxMessage> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inbox)

        findViewById<ImageButton>(R.id.btnBack).setOnClickListener { finish() }

        recycler = findViewById(R.id.recyclerInbox)
        progress = findViewById(R.id.progress)
        emptyView = findViewById(R.id.emptyView)

        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        // loadInbox uses recycler, progress and emptyView, so it must run after they are assigned
        // above.
        loadInbox()
    }

    private fun onMessageClick(msg: InboxMessage, pos: Int) {
        // When ANDROID_ID is null, the tap is ignored and no dialog opens. Unlike loadInbox, this
        // check does not reject a blank id.
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            ?: return

        lifecycleScope.launch {
            // read is nullable, and both null and false count as unread, so only an explicit true
            // skips the server call.
            if (msg.read != true) {
                withContext(Dispatchers.IO) {
                    try {
                        api.markInboxRead(msg.id, deviceId)
                    } catch (_: Exception) { }
                }
                // The local copy is marked read whether or not markInboxRead threw. Matching by id
                // updates only the tapped message: if id 7 is unread, only its copy gets read =
                // true.
                messages = messages.map { if (it.id == msg.id) it.copy(read = true) else it }
                adapter.submit(messages)
            }
            // The dialog gets the message as it was captured at tap time, which is fine because
            // the dialog never reads the read flag.
            showMessageDialog(msg)
        }
    }

    private fun showMessageDialog(msg: InboxMessage) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_message_detail)
        // The window is sized after setContentView: full width, with height following the content.
        // The transparent background lets the layout's own shape show through.
        dialog.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        dialog.findViewById<TextView>(R.id.textDialogTitle).text =
            msg.title ?: "پیام"
        dialog.findViewById<TextView>(R.id.textDialogBody).text = msg.body ?: ""
        dialog.findViewById<TextView>(R.id.textDialogDate).text = formatInboxDate(msg.createdAt)

        // A null or blank path both mean no image, and the placeholder icon is shown instead.
        val image = msg.image?.takeIf { it.isNotBlank() }
        val imageView = dialog.findViewById<ImageView>(R.id.imageDialog)
        val iconWrap = dialog.findViewById<View>(R.id.iconDialogWrap)
        if (image != null) {
            imageView.visibility = View.VISIBLE
            iconWrap.visibility = View.GONE
            showImage(imageView, image)
        } else {
            imageView.visibility = View.GONE
            iconWrap.visibility = View.VISIBLE
        }

        val close = { dialog.dismiss() }
        dialog.findViewById<ImageButton>(R.id.btnCloseDialog).setOnClickListener { close() }
        dialog.findViewById<MaterialButton>(R.id.btnDialogDismiss).setOnClickListener { close() }

        dialog.show()
    }

    private fun formatInboxDate(raw: String?): String = JalaliDate.formatIso(raw)

    /**
     * ImageView opens no http URL itself, so the bytes are fetched off the main thread; a failed
     * download leaves the view as it is.
     */
    private fun showImage(view: ImageView, path: String) {
        // The launch runs in the activity's lifecycleScope, so it is cancelled when the activity
        // is destroyed. Decoding happens back on the main thread, and if the bytes cannot be
        // decoded, decodeByteArray returns null and the view is cleared.
        lifecycleScope.launch {
            try {
                val bytes = withContext(Dispatchers.IO) { api.downloadBytes(path) }
                view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
            } catch (_: Exception) { }
        }
    }

    private fun loadInbox() {
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // For a null or blank id, only a toast appears: the spinner stays hidden and the list
        // stays empty.
        if (deviceId.isNullOrBlank()) {
            Toast.makeText(this, "شناسه دستگاه در دسترس نیست", Toast.LENGTH_LONG).show()
            return
        }

        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) { api.getInbox(deviceId) }
                // A null message list is treated as empty, which shows emptyView and hides the
                // recycler.
                messages = response.messages ?: emptyList()
                adapter.submit(messages)
                emptyView.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
                recycler.visibility = if (messages.isEmpty()) View.GONE else View.VISIBLE
            } catch (e: Exception) {
                // On failure, the previous list and the current visibility of the views are left
                // unchanged.
                Toast.makeText(this@InboxActivity, "خطا: ${e.message}", Toast.LENGTH_LONG).show()
            } finally {
                // The spinner is hidden after both success and failure.
                progress.visibility = View.GONE
            }
        }
    }

    private class InboxAdapter(
        private val onClick: (InboxMessage, Int) -> Unit
    ) : RecyclerView.Adapter<InboxAdapter.Holder>() {

        private var items: List<InboxMessage> = emptyList()

        fun submit(list: List<InboxMessage>) {
            items = list
            // Every submit triggers a full rebind, so rows with images start their downloads
            // again.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_inbox_message, parent, false)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val msg = items[position]
            holder.bind(msg, formatInboxDate(msg.createdAt)) { onClick(msg, position) }
        }

        override fun getItemCount(): Int = items.size

        /**
         * The adapter is a nested class, not an inner one, so it has no activity instance on which
         * to call the outer helper.
         */
        private fun formatInboxDate(raw: String?): String = JalaliDate.formatIso(raw)

        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val card: MaterialCardView =
                itemView.findViewById(R.id.cardRoot)
            private val iconBg: View = itemView.findViewById(R.id.iconBg)
            private val imageThumb: ImageView = itemView.findViewById(R.id.imageThumb)
            private val imageIcon: ImageView = itemView.findViewById(R.id.imageIcon)
            private val title: TextView = itemView.findViewById(R.id.textTitle)
            private val preview: TextView = itemView.findViewById(R.id.textPreview)
            private val date: TextView = itemView.findViewById(R.id.textDate)
            private val unreadDot: View = itemView.findViewById(R.id.unreadDot)

            fun bind(msg: InboxMessage, dateText: String, onClick: () -> Unit) {
                // This is the same unread rule as in onMessageClick: anything other than an
                // explicit true counts as unread.
                val unread = msg.read != true
                title.text = msg.title ?: "پیام"
                preview.text = msg.body ?: ""
                date.text = dateText
                unreadDot.visibility = if (unread) View.VISIBLE else View.GONE
                card.strokeColor = if (unread)
                    // These ARGB literals are larger than Int.MAX_VALUE, so Kotlin types them as
                    // Long, and toInt is needed to turn them into colour ints.
                    0xFF8b5cf6.toInt() else 0xD9FFFFFF.toInt()
                card.strokeWidth = if (unread) 2 else 1

                val image = msg.image?.takeIf { it.isNotBlank() }
                if (image != null) {
                    imageThumb.visibility = View.VISIBLE
                    imageIcon.visibility = View.GONE
                    iconBg.visibility = View.GONE
                    // The row's context is the activity, which holds the api.
                    (itemView.context as InboxActivity).showImage(imageThumb, image)
                } else {
                    imageThumb.visibility = View.GONE
                    imageIcon.visibility = View.VISIBLE
                    iconBg.visibility = View.VISIBLE
                    // This clears any bitmap left from an earlier bind of this recycled holder.
                    imageThumb.setImageDrawable(null)
                }

                // The listener is set again on every bind, so a recycled row reports the message
                // it currently shows.
                itemView.setOnClickListener { onClick() }
            }
        }
    }
}
