/*
 * Holds a bonus-point record: an account id and Account object, a rank id and Rank object, a list
 * of Exchange entries, and two long counters, point and balance. The class has no logic beyond
 * getters and setters, so nothing keeps the paired id and object fields in agreement.
 */
package com.up.freetrip.domain.bonus;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.account.Account;

import java.util.List;

public class BonusPoint extends FreeTrip {
    /**
     * Both counters are boxed, so an unset value stays null inside the object; the getters turn
     * that null into 0.
     */
    private Long point;
    private Long balance;
    private Rank rank;
    /**
     * The id and the Rank object are set separately; setting one leaves the other unchanged.
     */
    private long rankId;
    private List<Exchange> exchanges;
    private long accountId;
    private Account account;

    public long getRankId() {
        return rankId;
    }

    public void setRankId(long rankId) {
        this.rankId = rankId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getPoint() {
        return point == null ? 0 : point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public long getBalance() {
        return balance == null ? 0 : balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public List<Exchange> getExchanges() {
        return exchanges;
    }

    /**
     * The list passed in is stored as given and returned as is by the getter.
     */
    public void setExchanges(List<Exchange> exchanges) {
        this.exchanges = exchanges;
    }

    public Rank getRank() {
        return rank;
    }

    public void setRank(Rank rank) {
        this.rank = rank;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }
}
