package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for Xiaomi's command result (the push service is not available here): what
 * MiPushClient reports to the receiver in the extra "command".
 */
public class MiPushCommandMessage implements Serializable {

	private final String command;
	private final List<String> commandArguments;
	private final long resultCode;
	private final String reason;

	MiPushCommandMessage(String command, List<String> commandArguments, long resultCode, String reason) {
		this.command = command;
		this.commandArguments = commandArguments;
		this.resultCode = resultCode;
		this.reason = reason;
	}

	public String getCommand() { return command; }
	public List<String> getCommandArguments() { return commandArguments; }
	public long getResultCode() { return resultCode; }
	public String getReason() { return reason; }

	@Override
	public String toString() {
		return "command=" + command + ", arguments=" + commandArguments + ", resultCode=" + resultCode + ", reason=" + reason;
	}
}
