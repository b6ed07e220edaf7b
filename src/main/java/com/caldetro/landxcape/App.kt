package com.caldetro.landxcape

import android.app.Application
import app.core.permissions.PermissionStore
import app.di.AppComponent
import app.di.ApplicationInjector
import app.errors.WeedManager
import javax.inject.Inject

class App : Application() {
    lateinit var component: ApplicationInjector

    @Inject
    lateinit var cacheComponent: PermissionStore

    @Inject
    lateinit var weedManager: WeedManager

    override fun onCreate() {
        super.onCreate()
        component = AppComponent(this)
        component.injectApplication(this)
    }
}
