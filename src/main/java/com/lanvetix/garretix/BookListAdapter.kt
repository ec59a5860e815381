/*
 * Feeds a RecyclerView of book summaries. submit() replaces the whole list, and each bound row
 * shows the title, the AR page count and a cover fetched asynchronously. A tap passes that row's
 * summary to the onClick callback given at construction.
 */
package com.lanvetix.garretix

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lanvetix.garretix.api.BookSummary
import kotlinx.coroutines.launch

class BookListAdapter(
    private val onClick: (BookSummary) -> Unit
) : RecyclerView.Adapter<BookListAdapter.VH>() {

    /**
     * The adapter's own copy of the shown books, refilled by submit from the caller's list.
     */
    private val items = mutableListOf<BookSummary>()

    fun submit(books: List<BookSummary>) {
        items.clear()
        items.addAll(books)
        // Every row is redrawn, since no per-item diff is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_book, parent, false)
        // VH takes a ViewGroup, so item_book's root must be one or this cast throws.
        return VH(view as ViewGroup)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val book = items[position]
        holder.title.text = book.name ?: "کتاب"
        holder.subtitle.text = "${book.pageCount ?: 0} صفحه AR"
        // Holders are reused, so the previous book's cover is cleared before the new one is
        // requested.
        holder.cover.setImageDrawable(null)
        // ImageView opens no http URL itself, so MainActivity, whose list this is, fetches the cover.
        val activity = holder.itemView.context as MainActivity
        // Books with no coverImage keep the cleared, empty image.
        book.coverImage?.let { activity.lifecycleScope.launch { loadRemoteImage(holder.cover, activity, it) } }
        holder.itemView.setOnClickListener { onClick(book) }
    }

    class VH(root: ViewGroup) : RecyclerView.ViewHolder(root) {
        val cover: ImageView = root.findViewById(R.id.imageCover)
        val title: TextView = root.findViewById(R.id.textTitle)
        val subtitle: TextView = root.findViewById(R.id.textSubtitle)
    }
}
