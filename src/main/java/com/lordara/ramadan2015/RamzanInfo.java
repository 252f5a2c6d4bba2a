/*
 * Holds one row of the Ramadan table: the fast number, a display date, and Sehri and Iftari times
 * stored as already formatted text, filled by RamzanCalender.setPrayerTimeList.
 */
package com.lordara.ramadan2015;

public class RamzanInfo {

	public int fastNo;
	public String date;
	public String saheriTime;
	public String aftariTime;
	public int getFastNo() {
		return fastNo;
	}
	public void setFastNo(int fastNo) {
		this.fastNo = fastNo;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getSaheriTime() {
		return saheriTime;
	}
	public void setSaheriTime(String saheriTime) {
		this.saheriTime = saheriTime;
	}
	public String getAftariTime() {
		return aftariTime;
	}
	public void setAftariTime(String aftariTime) {
		this.aftariTime = aftariTime;
	}
}
