/*
 * Describes one flight leg as a TrafficTripNode. It holds a flight number, airline, airports, two
 * terminal strings, distance, aircraft type, cabin, four separate charge amounts, and two int
 * flags. No totals or derived values are computed here; every accessor reads or writes a single
 * field.
 */
package com.up.freetrip.domain.traffic.flight;

import com.up.freetrip.domain.traffic.TrafficTripNode;

public class Flight extends TrafficTripNode {
    private String fno;
    private String airlines;
    private String depAirport;
    private String arrAirport;
    /**
     * Two separate terminal strings, each with its own getter and setter; nothing here relates one
     * to the other.
     */
    private String flightHTerminal;
    private String flightTerminal;
    /**
     * Boxed, so an unset distance stays null internally and getFlightDist reports 0.
     */
    private Float flightDist;
    private String airplaneType;
    private String cabin;
    /**
     * Each charge is kept as its own boxed float with a getter that maps null to 0. A sum over the
     * four therefore treats any unset charge as free; for example, taxes 50 with the other three
     * unset gives 50.
     */
    private Float insurance;
    private Float taxes;
    private Float fuelCharge;
    private Float airportConstructionFee;
    /**
     * These are primitive ints, unlike the boxed fields above, so they default to 0 without a null
     * check.
     */
    private int status;
    private int updated;

    public String getFno() {
        return fno;
    }

    public void setFno(String fno) {
        this.fno = fno;
    }

    public String getDepAirport() {
        return depAirport;
    }

    public void setDepAirport(String depAirport) {
        this.depAirport = depAirport;
    }

    public String getArrAirport() {
        return arrAirport;
    }

    public void setArrAirport(String arrAirport) {
        this.arrAirport = arrAirport;
    }

    public String getFlightHTerminal() {
        return flightHTerminal;
    }

    public void setFlightHTerminal(String flightHTerminal) {
        this.flightHTerminal = flightHTerminal;
    }

    public String getFlightTerminal() {
        return flightTerminal;
    }

    public void setFlightTerminal(String flightTerminal) {
        this.flightTerminal = flightTerminal;
    }

    public float getFlightDist() {
        return flightDist == null ? 0 : flightDist;
    }

    public void setFlightDist(float flightDist) {
        this.flightDist = flightDist;
    }

    public String getAirplaneType() {
        return airplaneType;
    }

    public void setAirplaneType(String airplaneType) {
        this.airplaneType = airplaneType;
    }

    public String getCabin() {
        return cabin;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public String getAirlines() {
        return airlines;
    }

    public void setAirlines(String airlines) {
        this.airlines = airlines;
    }

    public float getInsurance() {
        return insurance == null ? 0 : insurance;
    }

    public void setInsurance(float insurance) {
        this.insurance = insurance;
    }

    public float getTaxes() {
        return taxes == null ? 0 : taxes;
    }

    public void setTaxes(float taxes) {
        this.taxes = taxes;
    }

    public float getFuelCharge() {
        return fuelCharge == null ? 0 : fuelCharge;
    }

    public void setFuelCharge(float fuelCharge) {
        this.fuelCharge = fuelCharge;
    }

    /**
     * Returns 0 when unset, the same as an explicit zero fee.
     */
    public float getAirportConstructionFee() {
        return airportConstructionFee == null ? 0 : airportConstructionFee;
    }

    public void setAirportConstructionFee(float airportConstructionFee) {
        this.airportConstructionFee = airportConstructionFee;
    }
}
