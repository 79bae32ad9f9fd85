package com.fenralia.judebiz.model;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext2;

/** The activity templates that come with the program, listed in the system resource as activity_template.N.path from 1. */
public final class ActivityTemplateProperties {
    private static final ActivityTemplateProperties INSTANCE = new ActivityTemplateProperties();

    public static ActivityTemplateProperties getInstance() {
        return INSTANCE;
    }

    public int getDefaultTemplateNumber() {
        int n = 0;
        while (getDefaultTemplatePath(n + 1) != null) {
            n++;
        }
        return n;
    }

    /** The path of template index (from 1), or null. */
    public String getDefaultTemplatePath(int index) {
        return AppContext2.getSystemResource().getProperty("activity_template." + index + ".path");
    }
}
