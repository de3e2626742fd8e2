package com.st.configurator.model.mx;

import com.st.configurator.exchange.UiCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
		// The semaphore must stand as a whole name. It only records the semaphore and leaves the
		// expression unchanged.
		if ((expressionSplit.length > 1)
				&& semaphorePattern(semaphore).matcher(expressionSplit[1]).find()) {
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
			// Only whole names are replaced, so "S1" leaves "S10" as it is.
			realExpression = semaphorePattern(oldSemaphore).matcher(realExpression)
					.replaceAll(Matcher.quoteReplacement(newSemaphore));
			expression = name + "::" + realExpression;
		}
	}

	/* Check if semaphore is used */
	boolean checkSemaphoreUsing(String semaphore) {
		boolean ret = false;
		// Only the expression is searched, for the semaphore as a whole name.
		if (semaphorePattern(semaphore).matcher(getExpression(false)).find()) {
			/* Semaphore is used */
			ret = true;
		}

		return ret;
	}

	/* The semaphore as a whole name: not inside a longer name of letters, digits and '_' */
	private static Pattern semaphorePattern(String semaphore) {
		return Pattern.compile("(?<!\\w)" + Pattern.quote(semaphore) + "(?!\\w)");
	}
}
