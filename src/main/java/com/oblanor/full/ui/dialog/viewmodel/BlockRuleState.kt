package com.oblanor.full.ui.dialog.viewmodel

import com.oblanor.domain.models.form.submodels.Rule

/**
 * The rules registered for one block while the form is open.
 */
data class BlockRuleState(val name: String, val rules: List<Rule>)
