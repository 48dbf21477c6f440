/*
 * On every user emission, refetches FB data with firstResume and force both true; the user value
 * is unused.
 */
package com.tornetec.android.totoro.homepage.viewmodel

import com.garneren.mobile.android.cul.session.model.User

import kotlinx.coroutines.flow.FlowCollector

internal class UserChangeCollector(
    private val viewModel: HomepageViewModel
) : FlowCollector<User> {
    override suspend fun emit(value: User) {
        viewModel.getFBData(firstResume = true, force = true)
    }
}
