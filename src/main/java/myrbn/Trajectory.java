package myrbn;

import java.util.ArrayList;

/**
 * The network states passed before the attractor is reached.
 */
public class Trajectory {

    public ArrayList<String> States = new ArrayList<String>();
}
