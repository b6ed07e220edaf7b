package com.caldetro.landxcape.features

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.caldetro.landxcape.R
import app.mower.FeatureRule
import app.mower.Mower
import app.mower.User
import app.mower.viewmodel.MowerViewModel
import app.ui.base.BaseActivity
import app.ui.databinding.ActivityDrawerLayoutBinding
import app.ui.databinding.ToolbarBinding
import java.util.Locale

class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {

    private lateinit var mainViewModel: MowerViewModel
    private lateinit var toolbarBinding: ToolbarBinding
    private lateinit var binding: ActivityDrawerLayoutBinding

    var backAction: (() -> Unit)? = null

    /** The key of the drawer's MowerViewModel: setCurrentMower moves it on to a new model. */
    private var mowerModelKey = 0

    private var drawerToggle: ActionBarDrawerToggle? = null

    /**
     * Hides the toolbar and locks the navigation drawer closed.
     *
     */
    fun lockDrawerAndHideToolbar() {
        // LOCK_MODE_LOCKED_CLOSED also stops a swipe from opening the drawer; setupToolbar unlocks
        // it.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // INVISIBLE keeps the toolbar's space, so the layout below does not shift.
        toolbarBinding.toolbar.visibility = View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null) // We do this so we don't resume tha state of the fragments

        binding = ActivityDrawerLayoutBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarBinding.bind(binding.root)
        setContentView(binding.root)

        // Set the default screen
        binding.navView.menu.getItem(0).isChecked = true

        navigator.showWelcomeScreen(this)
    } // onCreate

    /**
     * Called when an item in the navigation menu is selected.
     *
     * @param item selected item
     * @return true to display the item as the selected item
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        binding.drawerLayout.closeDrawer(GravityCompat.START)

        when (item.itemId) {
            R.id.nav_about -> navigator.showTermsScreen(this)
            R.id.nav_account -> navigator.showPrivacyScreen(this)
            R.id.nav_device_info -> navigator.showHomeScreen(this)
            R.id.nav_firmware_update -> navigator.showScheduleScreen(this)
            R.id.nav_home -> {
                // The title set in updateMenuForMower decides the action: the add-mower title
                // opens the options dialog, any other title shows the logout screen.
                when (item.title) {
                    getString(R.string.common_add_mower) -> navigator.showOptionsDialog(this, false, true, true)
                    getString(R.string.common_home) -> navigator.showLogoutScreen(this)
                    else -> navigator.showLogoutScreen(this)
                }
            }
            R.id.nav_my_landxcapes -> navigator.showHelpScreen(this)
            R.id.nav_rain_delay -> navigator.showMapScreen(this)
            R.id.nav_schedule -> navigator.showStatsScreen(this)
            R.id.nav_settings -> navigator.showBatteryScreen(this)
        }

        return true
    }

    /**
     * Updates the menu items for the given mower.
     *
     */
    fun updateMenuForMower(mower: Mower?) {
        val isValidState = mower != null
        // A null mower yields false here, so rain delay is hidden when there is no mower.
        val rainDelayAvailable = mower?.supportsCapability(FeatureRule.RAIN_DELAY) == true

        // Set view state for main menu items
        binding.navView.menu.apply {
            findItem(R.id.nav_schedule).isVisible = isValidState
            findItem(R.id.nav_rain_delay).isVisible = rainDelayAvailable
            findItem(R.id.nav_firmware_update).isVisible = isValidState
            findItem(R.id.nav_settings).isVisible = isValidState
            findItem(R.id.nav_device_info).isVisible = isValidState
            // This entry is hidden whatever the mower state.
            findItem(R.id.nav_my_landxcapes).isVisible = false

            // Set the home button icon and title
            when (isValidState) {
                true -> {
                    findItem(R.id.nav_home)
                        .setTitle(R.string.mower_status_home)
                        .setIcon(R.drawable.ic_home)
                }

                false -> {
                    findItem(R.id.nav_home)
                        .setTitle(R.string.common_add_mower)
                        .setIcon(R.drawable.ic_add_mower_m)
                }
            } // when
        } // binding.navView
    } // updateMenuForMower

    /**
     * Sets up the drawer and toolbar and attaches listeners.
     *
     */
    fun setupToolbar() {
        toolbarBinding.toolbar.visibility = View.VISIBLE
        setSupportActionBar(toolbarBinding.toolbar)

        // Create the drawer toggle and attach it to the drawer
        ActionBarDrawerToggle(
            this,
            binding.drawerLayout,
            toolbarBinding.toolbar,
            R.string.accessibility_side_menu,
            R.string.common_close
        ).apply {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            drawerToggle?.let { binding.drawerLayout.removeDrawerListener(it) }
            drawerToggle = this
            binding.drawerLayout.addDrawerListener(this)
            syncState()
        } // actionBarDrawerToggle

            // Set after syncState, this icon replaces the one the drawer toggle just applied.
            toolbarBinding.toolbar.setNavigationIcon(R.drawable.ic_menu)

            // Set the listener
            binding.navView.setNavigationItemSelectedListener(this)

            // Observe the mower to update the menu items
            if (::mainViewModel.isInitialized) mainViewModel.mower.removeObservers(this)
            mainViewModel = ViewModelProvider(this, viewModelFactory).get("mower$mowerModelKey", MowerViewModel::class.java).apply {
                // Each emitted mower, including null, redraws the menu's visibility and the home
                // entry.
                mower.observe(this@MainActivity) { updateMenuForMower(it) }
            }
    } // setupToolbar

    /**
     * The signed-in user identifies crash reports, as the start and the sign-up set it; null clears it.
     */
    fun setCurrentUser(user: User?) = FirebaseCrashlytics.getInstance().setUserId(user?.id?.toString() ?: "")

    /**
     * The drawer's menu shows mower. The model that loaded the last mower is no longer observed,
     * and the next setupToolbar loads the current one anew, so null (at logout) really clears it.
     */
    fun setCurrentMower(mower: Mower?) {
        if (::mainViewModel.isInitialized) mainViewModel.mower.removeObservers(this)
        mowerModelKey++
        updateMenuForMower(mower)
    }

    /**
     * Sets the selected/default home menu item as active.
     *
     */
    fun selectHomeMenuItem() {
        // Item 0 is treated as the home entry, as in onCreate.
        binding.navView.menu.getItem(0).isChecked = true
    }

    /**
     * Show the full-screen progress layer.
     */
    fun showProgress(text: Int?) {
        with(binding) {
            progressLayer.visibility = View.VISIBLE
            // A null resource id clears the text rather than keeping the previous message.
            progressText.text = text?.let {
                getString(it)
            }
        }
    }

    /**
     * Hide the progress layer.
     */
    fun hideProgress() {
        with(binding) {
            // The text is cleared before hiding so a later showProgress without text shows nothing
            // stale.
            progressText.text = null
            progressLayer.visibility = View.GONE
        }
    }

    /**
     * Set the state of the shadow below the toolbar
     */
    fun setShadowVisible(shouldBeDisplay: Boolean) {
        toolbarBinding.toolbarShadow.visibility = if (shouldBeDisplay) View.VISIBLE else View.INVISIBLE
    }

    fun setSaveText(title: String?) {
        toolbarBinding.toolbarSave.text = title
    }

    fun setSaveAction(enableSave: Boolean, click: () -> Unit) {
        toolbarBinding.toolbarSave.visibility = if (enableSave) View.VISIBLE else View.GONE
        // The listener is replaced on every call, even when the button is hidden.
        toolbarBinding.toolbarSave.setOnClickListener(SaveClickListener(click))
    }

    /**
     * color is a colour resource id, resolved without a theme, not a packed colour value.
     */
    fun setToolbarColor(color: Int) {
        toolbarBinding.appbar.setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                color,
                null
            )
        )
        toolbarBinding.toolbar.setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                color,
                null
            )
        )
    }

    fun setBackButtonVisible(enableBack: Boolean) {
        toolbarBinding.toolbarBack.visibility = if (enableBack) View.VISIBLE else View.GONE
        toolbarBinding.toolbarBack.setOnClickListener { onBackPressed() }

        // Hide the drawer toggle icon while the back button is shown
        if (enableBack) {
            // Hiding the back button later does not bring this icon back; setupToolbar sets it
            // again.
            toolbarBinding.toolbar.navigationIcon = null
        }
    }

    fun setToolbarTitle(title: String?) {
        // The title is shown upper-cased in the device's default locale; null clears it.
        toolbarBinding.toolbarTitle.text = title?.uppercase(Locale.getDefault())
    }

    class SaveClickListener(private val click: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            click.invoke()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Clearing first keeps repeated calls from adding the drawer items twice.
        menu?.clear()
        menuInflater.inflate(R.menu.drawer, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Returning false keeps the options menu from being shown.
        return false
    }
}
