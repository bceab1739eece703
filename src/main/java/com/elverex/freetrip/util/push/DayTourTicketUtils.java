/*
 * Groups ticket and day-tour items from a push message by their owner sequence, then fills each
 * group with the ticket and day-tour records fetched from the server. Call mergeTicketAndDaytours
 * first to build the wrappers, set the fetched arrays with setTickets and setDayTours, then call
 * inflateTicketAndDayTourDatas to convert matched records into display entries. The wrappers list
 * is shared state that both steps work on and that getWrappers exposes.
 */
package com.elverex.freetrip.util.push;

import com.elverex.freetrip.object.PushDayTourTicket;
import com.elverex.freetrip.object.PushDayTourTicketWrapper;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.push.MainItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: DayTourTicketUtils
 * @Description: 将请求的一日游和门票数据按服务器端返回的MessageContent分割开 以便在页面上按顺序显示
 */
public class DayTourTicketUtils {
	/**
	 * One wrapper per distinct owner sequence, in the order each sequence was first seen, tickets
	 * first and then day tours.
	 */
	private List<PushDayTourTicketWrapper> wrappers;
	private DayTour[] mDayTours;
	private Ticket[] mTickets;

	public DayTourTicketUtils() {
		wrappers = new ArrayList<PushDayTourTicketWrapper>();
	}

	/**
	 * 
	 * 保存MessageContent数据到本地变量
	 */
	public void mergeTicketAndDaytours(List<MainItem> ticketItems,
			List<MainItem> dayTourItems) {
		// 1按ownerseq合并
		if (ticketItems != null && ticketItems.size() > 0) {
			for (int i = 0; i < ticketItems.size(); i++) {
				PushDayTourTicketWrapper wrapper = new PushDayTourTicketWrapper();
				MainItem mainItem = ticketItems.get(i);
				// Items that share an owner sequence land in one wrapper: with tickets at seq 1,
				// 2, 1, the third item joins the first wrapper and only two wrappers exist. The
				// fresh wrapper built here is added only when no existing one matched.
				int seq = mainItem.getOwnerSeq();
				wrapper.setSeq(seq);
				wrapper.getItems().add(mainItem);

				boolean isContants = false; // 容器中是否包含seq一样的容器
				for (PushDayTourTicketWrapper wrap : wrappers) {
					if (wrap.getSeq() == seq) {
						wrap.getItems().add(mainItem);
						isContants = true;
					}
				}
				if (!isContants) {
					wrappers.add(wrapper);
				}
			}
		}
		// Day-tour items go through the same grouping, so a day tour with the same sequence as a
		// ticket joins that ticket's wrapper after it.
		if (dayTourItems != null && dayTourItems.size() > 0) {
			for (int i = 0; i < dayTourItems.size(); i++) {
				PushDayTourTicketWrapper wrapper = new PushDayTourTicketWrapper();
				MainItem item = dayTourItems.get(i);
				int seq = item.getOwnerSeq();
				wrapper.setSeq(seq);
				wrapper.getItems().add(item);

				boolean isContants = false; // 容器中是否包含seq一样的容器
				for (PushDayTourTicketWrapper wrap : wrappers) {
					if (wrap.getSeq() == seq) {
						wrap.getItems().add(item);
						isContants = true;
					}
				}
				if (!isContants) {
					wrappers.add(wrapper);
				}
			}
		}
	}

	/**
	 * 
	 * 将 MainItem中的ticketId和dayTourId替换为响应的数据
	 */
	public List<PushDayTourTicketWrapper> inflateTicketAndDayTourDatas() {
		for (int i = 0; i < wrappers.size(); i++) {
			PushDayTourTicketWrapper wrapper = wrappers.get(i);
			List<MainItem> mainItems = wrapper.getItems();
			List<PushDayTourTicket> dayTourTickets = wrapper
					.getDayTourTickets();
			// Each item id is looked up in both arrays, so an id found in both adds two entries
			// and an id found in neither adds nothing. Lookups return null until the arrays are
			// set, and each call appends to the existing entry lists.
			for (MainItem mainItem : mainItems) {
				long itemId = mainItem.getItemId();
				Ticket ticket = findTicket(itemId);
				if (ticket != null) {
					PushDayTourTicket t = PushDayTourTicket
							.convertTicket(ticket);
					dayTourTickets.add(t);
				}
				// 一日游的id查找
				DayTour dayTour = findDayTour(itemId);
				if (dayTour != null) {
					PushDayTourTicket t = PushDayTourTicket
							.convertDayTour(dayTour);
					dayTourTickets.add(t);
				}
			}
		}
		return wrappers;
	}

	/**
	 * Linear search that returns the first ticket whose item id matches, or null; the day-tour
	 * lookup below works the same way.
	 */
	private Ticket findTicket(long id) {
		if (mTickets == null || mTickets.length == 0) {
			return null;
		}
		for (Ticket t : mTickets) {
			long tid = t.getItemId();
			if (id == tid) {
				return t;
			}
		}
		return null;
	}

	private DayTour findDayTour(long id) {
		if (mDayTours == null || mDayTours.length == 0) {
			return null;
		}
		for (DayTour d : mDayTours) {
			long did = d.getItemId();
			if (id == did) {
				return d;
			}
		}
		return null;
	}

	/**
	 * @return the wrappers
	 */
	public List<PushDayTourTicketWrapper> getWrappers() {
		return wrappers;
	}

	/**
	 * 
	 * 设置从服务器端请求返回的DayTours
	 */
	public DayTourTicketUtils setDayTours(DayTour[] dayTours) {
		this.mDayTours = dayTours;
		return this;
	}

	/**
	 * 
	 * 设置mTickets为从服务器端返回的数据
	 */
	public DayTourTicketUtils setTickets(Ticket[] tickets) {
		this.mTickets = tickets;
		return this;
	}

}
