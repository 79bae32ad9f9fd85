package com.fenralia.judebiz.control;

import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;

import unnamed.BaseCommand;

/** Base of the commands that make an activity from a template; the element insertion asks for what it drew. */
public abstract class CreateActivityFromTemplateCommand extends BaseCommand {
    public abstract IJomtPresentation getCreatedPresentation();
}
