/*
 * Sets up the home screen in onCreate, then keeps it in step with the server through coroutines on
 * lifecycleScope. Each server or cache call runs on Dispatchers.IO, and views are touched only
 * after the call returns to the main thread. On a fresh install, an overlay blocks the screen
 * until the first sync ends. Otherwise, the cached list shows at once and a background sync
 * replaces it. Drawer rows are inflated in a fixed order (header, books, inbox, shop); later calls
 * edit those rows or append settings tabs after them.
 */
package com.lanvetix.garretix

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvetix.garretix.analytics.AnalyticsService
import com.lanvetix.garretix.api.ApiConfig
import com.lanvetix.garretix.api.ApiService
import com.lanvetix.garretix.api.BookSummary
import com.lanvetix.garretix.api.CreatorAppConfig
import com.lanvetix.garretix.api.CreatorShopButton
import com.lanvetix.garretix.cache.BookCacheManager
import com.lanvetix.garretix.cache.SyncProgress
import com.lanvetix.garretix.databinding.ActivityMainBinding
import com.lanvetix.garretix.databinding.ItemDrawerMenuBinding
import com.lanvetix.garretix.databinding.NavHeaderBinding
import com.lanvetix.garretix.util.JalaliDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Home screen: the book list, the drawer menu and, in a creator app, the creator's look and
 * subscription block. The helper files (syncBooks*, openArById, load*) run through api and cache.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    val api = ApiService()
    /**
     * Lazy, so the manager is built on first use in onCreate, once the activity is attached as a
     * Context, rather than while the object is being constructed.
     */
    val cache by lazy { BookCacheManager(this) }
    /**
     * A tapped book opens its detail screen; a null name is passed on as an empty string.
     */
    private val adapter = BookListAdapter { book ->
        startActivity(BookDetailActivity.intent(this, book.id, book.name.orEmpty()))
    }
    /**
     * Changed only by showBooks, together with the adapter; pickBookForAr takes both the dialog
     * labels and the chosen id from this list by the same index.
     */
    private var books: List<BookSummary> = emptyList()
    /**
     * Set when the first setup ends. Progress posted with runOnUiThread can still arrive after the
     * coroutine has resumed (its message may overtake them), and is then dropped.
     */
    private var firstSetupEnded = false

    /**
     * Kept after setupDrawer so loadUnreadBadge can change the badge and loadCreatorLook can
     * change the shop row; setupDrawer runs in onCreate before either, so both are set when read.
     */
    private lateinit var inboxRow: ItemDrawerMenuBinding
    private lateinit var shopRow: ItemDrawerMenuBinding
    /**
     * Null until the settings call succeeds; until then a shop tap shows the missing-link toast,
     * unless a creator shop button is set.
     */
    private var shopUrl: String? = null
    /** The creator's shop button, when given, replaces the settings' shop link. */
    private var creatorShop: CreatorShopButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AnalyticsService.trackAppOpen(this)

        binding.recyclerBooks.layoutManager = LinearLayoutManager(this)
        binding.recyclerBooks.adapter = adapter
        binding.btnBooks.setOnClickListener { refreshBooks() }
        binding.btnOpenCamera.setOnClickListener { pickBookForAr() }
        // setupDrawer must come before loadCreatorLook, because the creator's shop button writes
        // into shopRow, which setupDrawer creates.
        setupDrawer()
        if (ApiConfig.isCreatorApp) loadCreatorLook()

        if (cache.needsFirstSetup()) {
            runFirstSetup()
        } else {
            // Cached books show at once; the background sync replaces them when it succeeds.
            showBooks(cache.getCachedBooks())
            // No onFailure here, so a failed background sync is silent and the cached list stays.
            loadBooks { syncBooksInBackground(this) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every return, so the badge drops after messages were read in the inbox.
        loadUnreadBadge()
    }

    /**
     * The percent fills both the bar and the label (40 shows as 40 followed by a percent sign),
     * and the message replaces the status line.
     */
    fun updateFirstSetupProgress(progress: SyncProgress) {
        if (firstSetupEnded) return
        val overlay = binding.firstSetupOverlay
        overlay.progressSetup.progress = progress.percent
        overlay.textSetupPercent.text = "${progress.percent}٪"
        overlay.textSetupStatus.text = progress.message
    }

    /**
     * On success the overlay hides and the books show; on failure the overlay stays up with the
     * offline message, and nothing here retries.
     */
    private fun runFirstSetup() {
        val overlay = binding.firstSetupOverlay
        overlay.root.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) { syncBooksFirstTime(this@MainActivity) }
                // Set before the overlay is touched, so a late progress update cannot write its
                // text back over the result.
                firstSetupEnded = true
                overlay.root.visibility = View.GONE
                showBooks(result.books)
                if (result.newlyDownloaded.isNotEmpty()) {
                    // One new book gives the books-ready message with 1; a sync that downloaded
                    // nothing shows no toast.
                    toast(getString(R.string.books_ready_toast, result.newlyDownloaded.size))
                }
            } catch (e: Exception) {
                // Without this, a progress update queued before the failure would overwrite the
                // offline message.
                firstSetupEnded = true
                overlay.textSetupStatus.text = getString(R.string.server_offline_message)
            }
        }
    }

    /**
     * Unlike the background sync, this sync tells the user when the server cannot be reached.
     */
    private fun refreshBooks() = loadBooks(onFailure = { toast(getString(R.string.server_offline_message)) }) {
        syncBooksBlocking(this)
    }

    /** Runs a sync off the main thread; on failure the list on screen stays. */
    private fun loadBooks(onFailure: () -> Unit = {}, sync: () -> BookCacheManager.SyncResult) {
        // Shown before the coroutine starts and hidden in finally, so it goes away on success and
        // on failure alike.
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // showBooks runs after withContext returns, back on the main thread.
                showBooks(withContext(Dispatchers.IO) { sync() }.books)
            } catch (e: Exception) {
                onFailure()
            } finally {
                binding.progress.visibility = View.GONE
            }
        }
    }

    private fun showBooks(list: List<BookSummary>) {
        books = list
        adapter.submit(list)
        binding.emptyState.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun pickBookForAr() {
        if (books.isEmpty()) {
            toast(getString(R.string.no_books))
            return
        }
        // Labels follow list order, with a fixed label for a nameless book; tapped position 2
        // opens books[2].id.
        AlertDialog.Builder(this)
            .setTitle(R.string.pick_book)
            .setItems(books.map { it.name ?: "کتاب" }.toTypedArray()) { _, which -> openAr(books[which].id) }
            .show()
    }

    private fun openAr(bookId: String) {
        if (cache.isBookCached(bookId)) {
            startActivity(GarreTixActivity.intent(this, bookId))
            return
        }
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // AR starts only if this returns; any exception is reported as the book not being
                // available offline.
                withContext(Dispatchers.IO) { openArById(this@MainActivity, bookId) }
                startActivity(GarreTixActivity.intent(this@MainActivity, bookId))
            } catch (e: Exception) {
                toast(getString(R.string.book_not_cached_offline))
            } finally {
                binding.progress.visibility = View.GONE
            }
        }
    }

    // ── Drawer ────────────────────────────────────────────────────────────────

    private fun setupDrawer() {
        binding.btnMenu.setOnClickListener { binding.drawerLayout.openDrawer(binding.drawerPanel) }
        // Attached first, so the header is child 0 of the container and every row follows it.
        val header = NavHeaderBinding.inflate(layoutInflater, binding.drawerMenuContainer, true)
        header.btnDrawerClose.setOnClickListener { closeDrawer() }

        addMenuRow(R.drawable.logo, getString(R.string.menu_ar_books)) { closeDrawer() }
        inboxRow = addMenuRow(R.drawable.ic_inbox_envelope, getString(R.string.menu_inbox)) {
            startActivity(Intent(this, InboxActivity::class.java))
        }
        shopRow = addMenuRow(R.drawable.ic_link_external, getString(R.string.menu_shop)) {
            // A creator button wins even when its url is null; the tap then shows the missing-link
            // toast, even if the settings gave a shop link.
            val url = if (creatorShop != null) creatorShop?.url else shopUrl
            if (!openPage(url)) toast(getString(R.string.shop_url_missing))
        }

        lifecycleScope.launch {
            // A failed settings call leaves the shop link unset and the tabs out.
            val settings = fetchOrNull { loadSettings(this@MainActivity) } ?: return@launch
            shopUrl = settings.shopUrl
            // A tab is dropped only when enabled is false, so a null enabled keeps it; tabs are
            // appended after the shop row in server order, and a tab with a blank url does nothing
            // when tapped.
            settings.appMenuTabs.orEmpty().filter { it.enabled != false }.forEach { tab ->
                addMenuRow(R.drawable.ic_link_external, tab.label.orEmpty()) { openPage(tab.url) }
            }
        }
    }

    /**
     * attachToRoot is true, so rows appear in call order; the binding is returned for rows that
     * are edited later.
     */
    private fun addMenuRow(icon: Int, label: String, onClick: () -> Unit): ItemDrawerMenuBinding {
        val row = ItemDrawerMenuBinding.inflate(layoutInflater, binding.drawerMenuContainer, true)
        row.drawerItemIcon.setImageResource(icon)
        row.drawerItemLabel.text = label
        row.root.setOnClickListener { onClick() }
        return row
    }

    private fun loadUnreadBadge() {
        // With no ANDROID_ID, the inbox is not asked and the badge keeps what it showed.
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: return
        lifecycleScope.launch {
            // A failed call counts as 0, which hides the badge; an unreadCount of 2 shows 2.
            val unread = fetchOrNull { loadInbox(this@MainActivity, deviceId) }?.unreadCount ?: 0
            inboxRow.drawerItemBadge.text = unread.toString()
            inboxRow.drawerItemBadge.visibility = if (unread > 0) View.VISIBLE else View.GONE
        }
    }

    /** Runs a server call off the main thread; a failure gives null. */
    private suspend fun <T> fetchOrNull(call: () -> T): T? =
        try {
            // Returns the call's value to the calling coroutine; an Exception becomes null, but an
            // Error still propagates.
            withContext(Dispatchers.IO) { call() }
        } catch (e: Exception) {
            null
        }

    private fun closeDrawer() = binding.drawerLayout.closeDrawer(binding.drawerPanel)

    /** Opens a page with ACTION_VIEW; false when there is no link. */
    private fun openPage(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        return true
    }

    // ── Creator app ───────────────────────────────────────────────────────────

    private fun loadCreatorLook() {
        lifecycleScope.launch {
            // A failed config call leaves the public look.
            val config = fetchOrNull { loadCreatorConfig(this@MainActivity) } ?: return@launch
            // Only the server's answer lifts the block; an absent flag keeps the app open.
            if (config.subscriptionActive == false) showSubscriptionBlocked(config)
            config.appName?.let { binding.textHeroTitle.text = it }
            config.shopButton?.let { button ->
                creatorShop = button
                button.label?.let { shopRow.drawerItemLabel.text = it }
                // The row hides only when enabled is false; a null keeps it visible.
                shopRow.root.visibility = if (button.enabled == false) View.GONE else View.VISIBLE
            }
            config.logoUrl?.let { loadRemoteImage(binding.imageLogo, this@MainActivity, it) }
            config.homeImageUrl?.let { loadRemoteImage(binding.imageHero, this@MainActivity, it) }
        }
    }

    private fun showSubscriptionBlocked(config: CreatorAppConfig) {
        val overlay = binding.subscriptionBlockedOverlay
        // The server's message wins; the built-in expiry text is used only when the server sends
        // none.
        val message = config.subscriptionMessage ?: getString(R.string.subscription_expired_message)
        overlay.textSubscriptionTitle.setText(R.string.subscription_expired_title)
        // With an expiry date, a second line adds a label and the date from JalaliDate.formatIso;
        // without one, the message stands alone.
        overlay.textSubscriptionMessage.text = config.subscriptionExpiresAt
            ?.let { "$message\nتاریخ پایان: ${JalaliDate.formatIso(it)}" } ?: message
        // The false result of openPage is ignored here, so a missing renew link makes the button
        // do nothing.
        overlay.btnSubscriptionRenew.setOnClickListener { openPage(config.renewUrl) }
        overlay.root.visibility = View.VISIBLE
        // Locking the drawer closed keeps swipes from pulling the menu out over the overlay.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    private fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}
