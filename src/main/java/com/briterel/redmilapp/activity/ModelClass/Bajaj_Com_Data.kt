/*
 * Holds one Bajaj policy record for a user: customer name and mobile, policy number, type and
 * date, status, and edit and request dates, all kept as plain strings.
 */
package com.briterel.redmilapp.activity.ModelClass

class Bajaj_Com_Data(var Id:String,var UserId:String,var CustomerName:String,var CustomerMobile:String,
                          var PolicyNumber:String,var PolicyType:String,var PolicyDate:String,
                          var Status:String,var EditDate:String,var ReqDate:String){
    override fun toString(): String {
        return "Bajaj_Com_Data(Id='$Id', UserId='$UserId', CustomerName='$CustomerName', CustomerMobile='$CustomerMobile', PolicyNumber='$PolicyNumber', PolicyType='$PolicyType', PolicyDate='$PolicyDate', Status='$Status', EditDate='$EditDate', ReqDate='$ReqDate')"
    }
}
