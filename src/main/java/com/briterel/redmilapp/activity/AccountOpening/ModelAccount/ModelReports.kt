/*
 * Data holder for a reports response: status code, message and a list of Reports rows.
 */
package com.briterel.redmilapp.activity.AccountOpening.ModelAccount

data class ModelReports(
    var Statuscode: String,
    var Message: String,
    var Data: List<Reports>
)
