package com.dorlevia.soc_epod.dagger2

import android.app.Application

import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

// @Component makes Dagger create a graph of dependencies
@Singleton
@Component(modules = [AndroidSupportInjectionModule::class])
interface AppComponent {



    // This tells Dagger that AwesomeApplication requests injection so the graph needs to
    // satisfy all the dependencies of the fields that AwesomeApplication requires

    fun inject(awesomeApplication: AwesomeApplication)

    /**
     * The builder binds the Application before build(), so any node in the graph can receive it.
     */
    @Component.Builder
    interface Builder {
        // @BindsInstance puts the passed Application straight into the graph, with no module
        // needed to provide it.
        @BindsInstance
        fun application(application: Application): Builder
        fun build(): AppComponent
    }

}
