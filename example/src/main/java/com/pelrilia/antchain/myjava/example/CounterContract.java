package com.pelrilia.antchain.myjava.example;

import com.pelrilia.antchain.myjava.runtime.Identity;
import com.pelrilia.antchain.myjava.runtime.MyContractBase;

import java.util.HashMap;
import java.util.Map;

/**
 * A small example contract: a counter per account. Its public methods become the ABI's interfaces.
 */
public class CounterContract extends MyContractBase {
    private final Map<Identity, Long> counts = new HashMap<>();

    public void add(Identity account, long amount) {
        // A new account starts at amount, and an existing one has amount added. Long overflow
        // wraps.
        counts.merge(account, amount, Long::sum);
    }

    public long get(Identity account) {
        // An account never added to reads as 0.
        return counts.getOrDefault(account, 0L);
    }

    public String name() {
        return "counter";
    }
}
