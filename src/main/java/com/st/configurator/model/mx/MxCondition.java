package com.st.configurator.model.mx;

import com.st.configurator.exchange.UiCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored expression is "name::expr". Index 1 of split("::") is the bare expression.
 */
public class MxCondition {
	private String name;
	private String expression;
	private List<String> semaphoresRemovedList; // All semaphores removed are
												// add to removedList

	MxCondition(String name, String expression) {
		this.name = name;
		// For example, name "C1" and expression "A & B" are stored as "C1::A & B".
		this.expression = name + "::" + expression;
		semaphoresRemovedList = new ArrayList<>();
	}

	/* Get name */
	String getName() {
		return name;
	}

	/* Get expression (with or without name) */
	String getExpression(boolean withName) {
		String[] expressionSplit = expression.split("::");
		if (withName) {
			return expression;
		} else {
			// "C1::" splits to ["C1"] because trailing empty strings are dropped, so this returns
			// "".
			if (expressionSplit.length == 1) {
				return "";
			}
			return expressionSplit[1];
		}
	}

	/* Set expression (name prefix is added) */
	void setExpression(String expression) {
		this.expression = name + "::" + expression;
	}

	/* Set name */
	void setName(String name) {
		this.name = name;
	}

	/* get Uicondition */
	public UiCondition getUiCondition() {
		String[] expressionSplit = expression.split("::");
		if (expressionSplit.length == 1) {
			return new UiCondition(name, "");
		} else {
			return new UiCondition(name, expressionSplit[1]);
		}
	}

	/*
	 * Remove a semaphore
	 * 
	 * A semaphore used in the expression is added to removedList once.
	 */
	void removeSemaphore(String semaphore) {
		String[] expressionSplit = expression.split("::");
		// This is a substring match. It only records the semaphore and leaves the expression
		// unchanged.
		if ((expressionSplit.length > 1)
				&& (expressionSplit[1].indexOf(semaphore) != -1)) {
			if (!semaphoresRemovedList.contains(semaphore)) {
				semaphoresRemovedList.add(semaphore);
			}
		}
	}

	/* Update a semaphore */
	void updateSemaphore(String oldSemaphore, String newSemaphore) {
		String[] expressionSplit = expression.split("::");
		if (expressionSplit.length > 1) {
			String realExpression = expressionSplit[1];
			// replaceAll treats oldSemaphore as a regex and also matches inside longer names, so
			// "S1" changes "S10" too.
			realExpression = realExpression.replaceAll(oldSemaphore,
					newSemaphore);
			expression = name + "::" + realExpression;
		}
	}

	/* Check if semaphore is used */
	boolean checkSemaphoreUsing(String semaphore) {
		boolean ret = false;
		// This searches the name prefix too, so a semaphore found in the name counts as used.
		if (expression.indexOf(semaphore) != -1) {
			/* Semaphore is used */
			ret = true;
		}

		return ret;
	}
}
