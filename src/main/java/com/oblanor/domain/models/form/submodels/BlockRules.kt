package com.oblanor.domain.models.form.submodels

/**
 * The rules of one block (question): what an answer shows, hides or submits.
 */
data class BlockRules(
    val name: String,
    val rules: List<Rule>,
)

/**
 * When the answer is (operator "===") or is not ("!==") one of [values], run [action] ("show",
 * "hide", "submit") on [targets] (block ids, as "<type>_<id>").
 */
data class Rule(
    val operator: String,
    val values: List<String>,
    val targets: List<String>,
    val action: String,
)
