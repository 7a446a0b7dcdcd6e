package com.zalteno.dhamma.model;

/**
 * The server's answer to a click report; the app reads nothing of it.
 */
public class ActionClick {
}
