package com.lorbebex.CardioTrainer;

/**
 * Build-wide configuration; LocalConfigurationFlags overrides it per build.
 */
public class DefaultConfigurationFlags {
    public static final boolean DEBUG_USER = false;
}
