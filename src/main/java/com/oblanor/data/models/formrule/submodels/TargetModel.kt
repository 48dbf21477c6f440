/*
 * Target condition of a rule: an operating system and its versions.
 */
package com.oblanor.data.models.formrule.submodels

data class TargetModel(
    val os: String,
    val version: List<String>,
)
