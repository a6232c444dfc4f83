/*
 * Holds int IDs of four XML resources: backup rules, data extraction rules, file paths and the
 * network security config, numbered consecutively from 2132017153.
 */
package com.alretia.grabandroid;

public final class R$xml {
    public static final int backup_rules = 2132017153;
    public static final int data_extraction_rules = 2132017154;
    public static final int file_paths = 2132017155;
    public static final int network_security_config = 2132017156;
    private R$xml() {
    }
}
