/*
 * Declares an empty repository class with no members or behaviour.
 */
package com.briterel.redmilapp.activity.pan_card

class PanCardRepository {

}
