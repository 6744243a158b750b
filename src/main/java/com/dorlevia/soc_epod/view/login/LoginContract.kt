/*
 * Defines the login screen's two sides: the presenter takes credentials and a device serial, and
 * answers through the View callbacks with progress, errors or the logged-in User. cleanUp detaches
 * the view.
 */
package com.dorlevia.soc_epod.view.login

import android.app.Activity
import android.content.Context

import com.dorlevia.soc_epod.database.entity.User

interface LoginContract {
    interface View{
        fun onStartOffline()
        fun onNoNetwork()
        fun onStartService()
        fun onLoginError(messes:String)
        fun onErrorService(error: String)
        fun onSuccessService(tbMstDriverView: User?)
    }
    interface Presenter{
        fun callApiInPresenter(activity:Activity,
                               context: Context,
                               user:String,
                               pass:String,
                               serial:String)
        fun cleanUp()
    }
}
