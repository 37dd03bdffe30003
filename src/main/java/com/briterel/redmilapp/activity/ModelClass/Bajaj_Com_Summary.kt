/*
 * Wraps a response status code and message around a list of Bajaj_Com_Data records.
 */
package com.briterel.redmilapp.activity.ModelClass

class Bajaj_Com_Summary(var Statuscode:String, var Message:String,var Data:List<Bajaj_Com_Data>){
   override fun toString(): String {
      return "Bajaj_Com_Summary(Statuscode='$Statuscode', Message='$Message', Data=$Data)"
   }
}
