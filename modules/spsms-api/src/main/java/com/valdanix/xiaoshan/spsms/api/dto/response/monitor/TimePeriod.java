/*
 * Holds a start (st) and end (et) LocalDateTime pair, with equality based on LocalDateTime.isEqual
 * and a hash that mixes both ends.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.monitor;

import java.time.LocalDateTime;

public class TimePeriod {
    private LocalDateTime st;
    private LocalDateTime et;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TimePeriod)) {
            return false;
        }
        TimePeriod t = (TimePeriod) obj;
        // A null argument has already failed the instanceof test above, so it never reaches this
        // identity check.
        if (this == t) {
            return true;
        }
        // Each end matches only when both sides are null, or both are non-null and isEqual reports
        // the same moment.
        return (st == null ? t.st == null : t.st != null && st.isEqual(t.st))
                && (et == null ? t.et == null : t.et != null && et.isEqual(t.et));
    }

    @Override
    public int hashCode() {
        int hashno = 7;
        // Gives 13*7=91 plus both hashes, so with both ends null the result is 91. Because the two
        // hashes are simply added, swapping st and et keeps the hash even though equals then
        // differs.
        hashno = 13 * hashno + (st == null ? 0 : st.hashCode()) + (et == null ? 0 : et.hashCode());
        return hashno;
    }

    public LocalDateTime getSt() {
        return this.st;
    }

    public LocalDateTime getEt() {
        return this.et;
    }

    public void setSt(final LocalDateTime st) {
        this.st = st;
    }

    public void setEt(final LocalDateTime et) {
        this.et = et;
    }

    @Override
    public String toString() {
        return "TimePeriod(st=" + this.getSt() + ", et=" + this.getEt() + ")";
    }
}
