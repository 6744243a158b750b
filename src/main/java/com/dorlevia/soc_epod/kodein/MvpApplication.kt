/*
 * Lazily builds the app-wide Kodein container: androidXModule supplies Android bindings, and the
 * database, repositories and drop presenter are singletons whose constructor arguments come from
 * this same container.
 */
package com.dorlevia.soc_epod.kodein

import android.app.Application
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.view.drop.DropPresenter
import com.dorlevia.soc_epod.view.login.UserRepository
import com.dorlevia.soc_epod.view.main.PlanRepository
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.androidXModule
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.kodein.di.generic.with

class MvpApplication : Application(), KodeinAware {

    /**
     * Building on first access means this@MvpApplication is already constructed when
     * androidXModule reads it.
     */
    override val kodein = Kodein.lazy {
        import(androidXModule(this@MvpApplication))

        // Each instance() resolves by the inferred parameter type when first requested, so binding
        // order here does not matter.
        bind<UserRepository>() with singleton { UserRepository(instance()) }
        bind<SocDatabase>() with singleton { SocDatabase(instance()) }
        bind<PlanRepository>() with singleton { PlanRepository(instance()) }
        bind<DropPresenter>() with singleton { DropPresenter(instance(), instance()) }
    }
}
