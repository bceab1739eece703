/*
 * Builds display text for a long-distance traffic route. getCityAndCodeStr walks at most the first
 * four trips and their nodes, collecting distinct cities in first-seen order and one transport
 * label per trip from getTrafficString. It joins the cities with "--" and the labels with "+".
 * getTrafficAirTotleTimeAndPrice sums each trip's price and, for each node, its travel time plus
 * the stopover until the next node departs.
 */
package com.elverex.freetrip.util;

import android.text.TextUtils;

import com.elverex.freetrip.core.util.TimeUtil;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;
import com.up.freetrip.domain.traffic.TrafficTripNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 大交通的展现工具类
 */
public class BigTrafficShowUtils {

	/**
	 * 城市名称展现,如北京--上海,以及交通方式组合展现
	 */
	public static List<String> getCityAndCodeStr(TrafficRoute flightTraffic){
		// Stays null when the route has no trip list. Otherwise it is first the label list and is
		// then replaced by the two-element result.
		List<String> stringList = null;
		 List<TrafficTrip> trips = flightTraffic.getTrips();
		 if(trips!=null){
			 stringList = new LinkedList<String>();
			 //最多只取前4段行程
			 int size = Math.min(trips.size(), 4);
			 List<City> citys = new LinkedList<City>();
			 for(int tripsIndex=0;tripsIndex<size;tripsIndex++){
				 TrafficTrip trafficTrip = trips.get(tripsIndex);
				 if(trafficTrip!=null){
					 List<TrafficTripNode> nodes = trafficTrip.getNodes();
					 if(nodes!=null){
						 int nodeSize = nodes.size();
						 for(int i=0;i<nodeSize;i++){
							 TrafficTripNode tripNode = nodes.get(i);
							 if(tripNode==null){
								 continue;
							 }
							 City depCity = tripNode.getDepCity();
							 City arrCity = tripNode.getArrCity();
							 // contains relies on City.equals, so a city that ends one leg and
							 // starts the next is kept once. For example, nodes A→B and B→C give
							 // "A--B--C".
							 if(depCity!=null && !citys.contains(depCity)){
								 citys.add(depCity);
							 }
							 if(arrCity!=null && !citys.contains(arrCity)){
								 citys.add(arrCity);
							 }
						 }
					 }
					 // Each non-null trip adds one label, even when it has no nodes.
					 String nameValue = getTrafficString(trafficTrip);
					 stringList.add(nameValue);
				 }
			 }
			 
			 StringBuilder cityBuilder = new StringBuilder();
			 int iterIndex = 0;
			 for(City city:citys){
				 // Every city except the last gets a "--" suffix; a single city gives just its
				 // name.
				 if(iterIndex<citys.size()-1){
					 cityBuilder.append(city.getCityName()+"--");
				 }else{
					 cityBuilder.append(city.getCityName());
				 }
				 iterIndex++;
			 }
			 
			 //需要加+号链接的(如:飞机,火车,轮船等组合出行)
			 StringBuilder nameBuilder = new StringBuilder();
			 for(int nameIndex=0;nameIndex<stringList.size();nameIndex++){
				 if(nameIndex<stringList.size()-1){
					 nameBuilder.append(stringList.get(nameIndex)+"+"); 
				 }else{
					 nameBuilder.append(stringList.get(nameIndex)); 
				 }
			 }
			 // Index 0 holds the city chain and index 1 the transport chain; both are empty
			 // strings when no trip contributed.
			 List<String> result = new ArrayList<String>();
			 result.add(cityBuilder.toString());
			 result.add(nameBuilder.toString());
			 stringList = result;
		 }
		return stringList;
	 }
	
	/**
	 * 飞机/火车/轮船/大巴的展现规则
	 */
	public static String getTrafficString(TrafficTrip trip){
		int transportation = trip.getTransportation();
		String trafficName = "";
		// 1010 builds a flight label, with the trip code appended when present, and 1011 to 1013
		// map to fixed labels. Any other value gives an empty string, which still takes a slot in
		// the "+" chain.
		switch (transportation) {
		case 1010:
			String code = trip.getCode();
			if(!TextUtils.isEmpty(code)){
				 trafficName = "航班"+code;
			 }else{
				 trafficName = "航班";
			 }
			
			break;
		case 1011:
			trafficName = "火车";
			break;
		case 1012:
			trafficName = "轮船";
			break;
		case 1013:
			trafficName = "大巴";
			break;
		default:
			break;
		}
		return trafficName;
	}
	 
	 /**
	  * 获取总耗时和总票价
	  */
	 public static List<Object> getTrafficAirTotleTimeAndPrice(List<TrafficTrip> list){
		 List<Object> result  = null;
		 if(list!=null){
			 long totleTime = 0; 
			 float totlePrice = 0;
			 for(int i=0;i<list.size();i++){
				 TrafficTrip trafficTrip = list.get(i);
				 if(trafficTrip!=null){
					 float price = trafficTrip.getPrice();
					 // The price is added once per trip, not per node.
					 totlePrice+=price;
					 List<TrafficTripNode> nodes = trafficTrip.getNodes();
					 for(int k=0;nodes!=null && k<nodes.size();k++){
						 TrafficTripNode trafficTripNode = nodes.get(k);
						 if(trafficTripNode!=null){
							 long depTime = trafficTripNode.getDepTime();
							 long depTimezone = trafficTripNode.getDepTimezone();
							 long arrTime = trafficTripNode.getArrTime();
							 long arrTimezone = trafficTripNode.getArrTimezone();
							 // Both timezone fields are multiplied by 1000 before being passed to
							 // TimeUtil.getDeltaTime with their times.
							 long elapsedTime = TimeUtil.getDeltaTime(depTime,depTimezone*1000,arrTime,arrTimezone*1000);
							 long stopTime = 0;
							 // The stop time is the gap from this node's arrival to the next
							 // node's departure. The last node, or a node followed by null, adds
							 // none. For example, legs of 2h and 1h with a 30-minute layover total
							 // 3.5h.
							 if(k+1<nodes.size() && nodes.get(k+1)!=null){
								 TrafficTripNode trafficTripNodeNext = nodes.get(k+1);
								 long depTimeNext = trafficTripNodeNext.getDepTime();
								 stopTime = TimeUtil.getDeltaTime(arrTime,arrTimezone*1000,depTimeNext,trafficTripNodeNext.getDepTimezone()*1000);
							 }
							 
							 totleTime+=elapsedTime;
							 totleTime+=stopTime;
						 }
					 }
				 }
			 }
			 // Index 0 holds the time total as a boxed Long and index 1 the price as a boxed
			 // Float; a null list returns null instead.
			 result = new ArrayList<Object>(2);
			 result.add(totleTime);
			 result.add(totlePrice);
		 }
		 return result;
	 }
}
