package com.up.freetrip.domain.item;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

/**
 * 线路的团期
 */
public class Team extends FreeTrip {

	private long teamId;
	private City depCity; // 出发城市
	private long departureDate; // 出发日期
	private int dayCount;
	private int nightCount;
	private float price;
	private float originalPrice; // 原价
	private List<TeamNode> nodes; // 按城市的行程节点
	private int isChecked; // 1表示已选中

	public long getTeamId() {
		return teamId;
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

	public City getDepCity() {
		return depCity;
	}

	public void setDepCity(City depCity) {
		this.depCity = depCity;
	}

	public long getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(long departureDate) {
		this.departureDate = departureDate;
	}

	public int getDayCount() {
		return dayCount;
	}

	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}

	public int getNightCount() {
		return nightCount;
	}

	public void setNightCount(int nightCount) {
		this.nightCount = nightCount;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(float originalPrice) {
		this.originalPrice = originalPrice;
	}

	public List<TeamNode> getNodes() {
		return nodes;
	}

	public void setNodes(List<TeamNode> nodes) {
		this.nodes = nodes;
	}

	public int getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}
}
