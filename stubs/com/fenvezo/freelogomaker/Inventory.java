// Stand-in for Google Play in-app billing's Inventory: the app reads nothing from it.
package com.fenvezo.freelogomaker;

public class Inventory {
}
