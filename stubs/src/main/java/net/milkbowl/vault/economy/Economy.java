// Stand-in for Vault's Economy and the economy plugin behind it: not the real API. Balances are
// kept in memory by player name.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
    private final Map<String, Double> balances = new HashMap<>();

    public boolean isEnabled() {
        return true;
    }

    public double getBalance(String name) {
        return balances.getOrDefault(name, 0.0);
    }

    public void withdrawPlayer(String name, double amount) {
        depositPlayer(name, -amount);
    }

    public void depositPlayer(String name, double amount) {
        balances.merge(name, amount, Double::sum);
    }
}
