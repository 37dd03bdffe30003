/*
 * Bundles a status code and message with city, location and hotel result lists.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data  class SearchModel(var Statuscode: String,
      var Message: String,
      var Cities: List<SearchCity>,
                 var Locations: List<SearchLocation>,
                 var Hotels: List<SearchHotels>
                        ){
    /**
     * Lists print through their elements' toString, so hotels and locations appear in their own
     * overridden format.
     */
    override fun toString(): String {
        return "SearchModel(Statuscode='$Statuscode', Message='$Message', Cities=$Cities, Locations=$Locations, Hotels=$Hotels)"
    }
}
