/*
 * Declares no members of its own, so every configuration flag comes from
 * DefaultConfigurationFlags.
 */
package com.lorbebex.CardioTrainer;

public class LocalConfigurationFlags extends DefaultConfigurationFlags {
}
