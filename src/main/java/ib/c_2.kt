package ib

/**
 * Marks a declaration container; it has no members.
 */
interface c_2
