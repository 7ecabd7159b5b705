package myrbn;

import java.util.ArrayList;

/**
 * The cycle of network states reached from an initial state.
 */
public class Attractor {

    public ArrayList<String> States = new ArrayList<String>();
}
