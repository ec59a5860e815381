/*
 * Shows one book's details. The companion's intent() packs the book's id and name as extras, and
 * onCreate reads them, titles the toolbar and starts loadBook. loadBook fetches the book and its
 * cover off the main thread and fills the views. The stored bookId is later handed to
 * GarreTixActivity when the AR button is pressed.
 */
package com.lanvetix.garretix

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.lanvetix.garretix.api.ApiService
import com.lanvetix.garretix.databinding.ActivityBookDetailBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBookDetailBinding
    private val api = ApiService()
    /**
     * Filled from the intent in onCreate before any listener or load can read it.
     */
    private var bookId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBookDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without an id there is nothing to load, so the activity closes and returns before the
        // listeners and loadBook are set up.
        bookId = intent.getStringExtra(EXTRA_BOOK_ID) ?: run {
            finish()
            return
        }

        // A missing name gives an empty toolbar title rather than null.
        val bookName = intent.getStringExtra(EXTRA_BOOK_NAME).orEmpty()
        binding.toolbar.title = bookName
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.btnOpenAr.setOnClickListener { openAr() }

        loadBook()
    }

    private fun loadBook() {
        binding.progress.visibility = View.VISIBLE
        // lifecycleScope cancels this coroutine when the activity is destroyed, and each view
        // write after a withContext resumes on the main thread.
        lifecycleScope.launch {
            try {
                val book = withContext(Dispatchers.IO) { api.getBook(bookId) }
                binding.textDescription.text = book.description ?: "بدون توضیحات"
                // A null page list shows 0, while a list of three pages shows 3 before the label.
                binding.textPageCount.text = "${book.pages?.size ?: 0} صفحه AR"
                binding.textArStatus.text = "GarreTix: تصویر تارگت از پنل ادمین"

                book.coverImage?.let {
                    // ImageView loads no http URL itself, so the cover's bytes are fetched here.
                    val bytes = withContext(Dispatchers.IO) { api.downloadBytes(it) }
                    binding.imageCover.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
                }
            } catch (e: Exception) {
                Toast.makeText(this@BookDetailActivity, "خطا: ${e.message}", Toast.LENGTH_LONG).show()
            } finally {
                // Hides the spinner after both success and error.
                binding.progress.visibility = View.GONE
            }
        }
    }

    private fun openAr() {
        startActivity(GarreTixActivity.intent(this, bookId))
    }

    companion object {
        private const val EXTRA_BOOK_ID = "book_id"
        private const val EXTRA_BOOK_NAME = "book_name"

        /**
         * Callers build the launch intent here so the extra keys match what onCreate reads.
         */
        fun intent(context: Context, bookId: String, bookName: String): Intent {
            return Intent(context, BookDetailActivity::class.java).apply {
                putExtra(EXTRA_BOOK_ID, bookId)
                putExtra(EXTRA_BOOK_NAME, bookName)
            }
        }
    }
}
