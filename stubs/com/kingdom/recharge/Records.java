// Stand-in for the (unavailable) card-reader SDK com.kingdom.recharge: the transaction records read from a card.
package com.kingdom.recharge;

import java.util.ArrayList;
import java.util.List;

public class Records {
    public List<Record> records = new ArrayList<>();
}
