/*
 * Declares an empty interface that PartnersRepository implements, with no required members.
 */
package com.garneren.mobile.android.cul.partner

interface IPartnersRepository {

}
