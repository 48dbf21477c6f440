package com.tornetec.android.totoro.di

import android.content.Context
import android.content.Intent

import com.garneren.mobile.android.profileui.deletemyaccount.interfaces.IDeleteMyAccountIntents
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList

class DeleteMyAccountIntents : IDeleteMyAccountIntents {

    /**
     * Opens the home screen with the Home tab selected.
     */
    override fun createDeleteAccountIntent(context: Context): Intent {
        return MainActivity.newIntent(context, BottomNavigationItemsList.Home())
    }

    /**
     * Uses the default MainActivity intent.
     */
    override fun createDeleteAccountSuccessIntent(context: Context): Intent {
        return MainActivity.createIntent(context)
    }
}
