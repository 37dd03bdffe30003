/*
 * Data holder for one report row, with customer, account, status, location and date fields kept as
 * plain strings.
 */
package com.briterel.redmilapp.activity.AccountOpening.ModelAccount

data class Reports(
    var CustomerName: String,
    var OpeningDate: String,
    var InitialAmount: String,
    var IFStatus: String,
    var MBStatus: String,
    var AccountType: String,
    var Status: String,
    var City: String,
    var State: String,
    var BranchName: String,
    var ReqDate: String
)
