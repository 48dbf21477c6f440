/*
 * Holds one ordered reservation product as Gson reads it. A single flat class carries fields for
 * cars, hotels, seats, weight and dimensions side by side, so any key missing from a given
 * product's JSON leaves its field null. Every field is private, set reflectively from the key in
 * its annotation and exposed through a plain getter. No value is checked or converted, so dates
 * and room counts stay raw strings for callers to parse.
 */
package com.tornetec.android.travelapi.reservation.internal.model;

import com.google.gson.annotations.SerializedName;

import hf0.u_2;

import java.util.List;

public final class ResOrderedProductDto {

    /**
     * Boxed Integer, so an absent amount stays null rather than 0; unboxing it without a check
     * throws NullPointerException.
     */
    @SerializedName("amount")
    private Integer amount;

    @SerializedName("carCategory")
    private String carCategory;

    @SerializedName("carRentalCompany")
    private String carRentalCompany;

    @SerializedName("checkInDate")
    private String checkInDate;

    @SerializedName("checkInLocation")
    private String checkInLocation;

    @SerializedName("checkOutDate")
    private String checkOutDate;

    @SerializedName("confirmationNumber")
    private String confirmationNumber;

    @SerializedName("connectionId")
    private Integer connectionId;

    /**
     * Separate from the dimensions list below: the keys dimension and dimensions are read
     * independently, so either, both or neither may be set.
     */
    @SerializedName("dimension")
    private ResDimensionDto dimension;

    @SerializedName("dropOffDate")
    private String dropOffDate;

    @SerializedName("dropOffLocation")
    private String dropOffLocation;

    @SerializedName("hotelBookingCode")
    private String hotelBookingCode;

    @SerializedName("hotelName")
    private String hotelName;

    /**
     * Null when the key is absent, which callers must tell apart from an explicit 0.
     */
    @SerializedName("maxAllowedRebookings")
    private Integer maxAllowedRebookings;

    @SerializedName("mealCode")
    private ResMealTypeDto mealCode;

    @SerializedName("name")
    private ResPairDto name;

    /**
     * Kept as a string exactly as sent, not parsed into a number.
     */
    @SerializedName("numberOfRooms")
    private String numberOfRooms;

    @SerializedName("pickUpDate")
    private String pickUpDate;

    @SerializedName("pickUpLocation")
    private String pickUpLocation;

    @SerializedName("productName")
    private ResPairDto productName;

    @SerializedName("productType")
    private ResPairDto productType;

    @SerializedName("reservationStatus")
    private ResPairDto reservationStatus;

    @SerializedName("seat")
    private ResSeatDto seat;

    @SerializedName("segmentId")
    private Integer segmentId;

    @SerializedName("status")
    private ResPairDto status;

    /**
     * Distinct from productType: this key maps to ResProductTypeDto, while productType maps to
     * ResPairDto.
     */
    @SerializedName("type")
    private ResProductTypeDto type;

    @SerializedName("unit")
    private ResPairDto unit;

    @SerializedName("validBeforeDeparture")
    private String validBeforeDeparture;

    @SerializedName("weight")
    private ResWeightDto weight;

    @SerializedName("@class")
    private final String productClass;

    @SerializedName("dimensions")
    private final List<ResDimensionDto> dimensions;

    // Assigned here rather than inline so the value Gson writes reflectively is not constant-folded away
    public ResOrderedProductDto() {
        // When @class is absent from the JSON, the value set here stays, so getProductClass does
        // not return null in that case.
        this.productClass = "";
        // Likewise kept when the dimensions key is absent.
        this.dimensions = u_2.l();
    }

    public final Integer getAmount() {
        return this.amount;
    }

    public final String getCarCategory() {
        return this.carCategory;
    }

    public final String getCarRentalCompany() {
        return this.carRentalCompany;
    }

    public final String getCheckInDate() {
        return this.checkInDate;
    }

    public final String getCheckInLocation() {
        return this.checkInLocation;
    }

    public final String getCheckOutDate() {
        return this.checkOutDate;
    }

    public final String getConfirmationNumber() {
        return this.confirmationNumber;
    }

    public final Integer getConnectionId() {
        return this.connectionId;
    }

    public final ResDimensionDto getDimension() {
        return this.dimension;
    }

    public final List<ResDimensionDto> getDimensions() {
        // Returns the stored list itself, not a copy.
        return this.dimensions;
    }

    public final String getDropOffDate() {
        return this.dropOffDate;
    }

    public final String getDropOffLocation() {
        return this.dropOffLocation;
    }

    public final String getHotelBookingCode() {
        return this.hotelBookingCode;
    }

    public final String getHotelName() {
        return this.hotelName;
    }

    public final Integer getMaxAllowedRebookings() {
        return this.maxAllowedRebookings;
    }

    public final ResMealTypeDto getMealCode() {
        return this.mealCode;
    }

    public final ResPairDto getName() {
        return this.name;
    }

    public final String getNumberOfRooms() {
        return this.numberOfRooms;
    }

    public final String getPickUpDate() {
        return this.pickUpDate;
    }

    public final String getPickUpLocation() {
        return this.pickUpLocation;
    }

    public final String getProductClass() {
        return this.productClass;
    }

    public final ResPairDto getProductName() {
        return this.productName;
    }

    public final ResPairDto getProductType() {
        return this.productType;
    }

    public final ResPairDto getReservationStatus() {
        return this.reservationStatus;
    }

    /**
     * Seat, weight and the other nested objects are returned as read; a missing object key gives
     * null.
     */
    public final ResSeatDto getSeat() {
        return this.seat;
    }

    public final Integer getSegmentId() {
        return this.segmentId;
    }

    public final ResPairDto getStatus() {
        return this.status;
    }

    public final ResProductTypeDto getType() {
        return this.type;
    }

    public final ResPairDto getUnit() {
        return this.unit;
    }

    public final String getValidBeforeDeparture() {
        return this.validBeforeDeparture;
    }

    public final ResWeightDto getWeight() {
        return this.weight;
    }
}
