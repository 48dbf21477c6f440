package com.garneren.mobile.android.homepage.model

/**
 * PromotionalBannerHomeCard is a class that represents a promotional banner that can be displayed
 * on the home page with some information and redirection text/Url.
 *
 * @property bannerId the ID of the promotional banner
 * @property title the title of the promotional banner
 * @property description the description of the promotional banner
 * @property redirectionUrl the redirection URL of the promotional banner
 * @property bannerImageUrl the URL of the promotional banner image
 * @property bannerRedirectionText the redirection text of the promotional banner
 */
class PromotionalBannerHomeCard protected constructor() :
  HomeCard(
    id = null,
    type = null,
  ) {
  /**
   * Reading bannerId before it is assigned (including through equals, hashCode or toString) throws
   * UninitializedPropertyAccessException.
   */
  lateinit var bannerId: String
  var title: String? = null
  var description: String? = null
  var redirectionUrl: String? = null
  var bannerImageUrl: String? = null
  var bannerRedirectionText: String? = null

  /**
   * Equality covers only the banner fields. The id and type given to HomeCard are always null
   * here, so they play no part.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PromotionalBannerHomeCard) return false

    if (bannerId != other.bannerId) return false
    if (title != other.title) return false
    if (description != other.description) return false
    if (redirectionUrl != other.redirectionUrl) return false
    if (bannerImageUrl != other.bannerImageUrl) return false
    if (bannerRedirectionText != other.bannerRedirectionText) return false

    return true
  }

  /**
   * Hashes the same fields as equals, with null fields counted as 0, so equal banners always hash
   * alike.
   */
  override fun hashCode(): Int {
    var result = bannerId.hashCode()
    result = 31 * result + (title?.hashCode() ?: 0)
    result = 31 * result + (description?.hashCode() ?: 0)
    result = 31 * result + (redirectionUrl?.hashCode() ?: 0)
    result = 31 * result + (bannerImageUrl?.hashCode() ?: 0)
    result = 31 * result + (bannerRedirectionText?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "PromotionalBannerHomeCard(bannerId=$bannerId, title=$title, description=$description, redirectionUrl=$redirectionUrl, bannerImageUrl=$bannerImageUrl, bannerRedirectionText=$bannerRedirectionText)"
  }
}
