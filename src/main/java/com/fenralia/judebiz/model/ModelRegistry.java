package com.fenralia.judebiz.model;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Finds the business elements of the current project. */
public final class ModelRegistry {
    private ModelRegistry() {
    }

    /** The employees in the current project's store, in the order they were added; none without a project. */
    public static List getEmployees() {
        List employees = new ArrayList();
        Project project = ProjectContext.getCurrentProject();
        if (project != null) {
            for (Iterator i = project.doc.getRoot().entityIterator(); i.hasNext();) {
                Object e = i.next();
                if (e instanceof Employee) {
                    employees.add(e);
                }
            }
        }
        return employees;
    }
}
