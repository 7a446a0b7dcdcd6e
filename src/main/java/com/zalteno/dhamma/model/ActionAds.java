package com.zalteno.dhamma.model;

/**
 * The server's answer to an ad click report; the app reads nothing of it.
 */
public class ActionAds {
}
