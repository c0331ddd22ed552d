// Stand-in for the Bukkit API: a command of a plug-in's plugin.yml.
package org.bukkit.command;

public class Command {
	private final String name, usage;
	private CommandExecutor executor;

	public Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}

	public String getName() {
		return name;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the executor, sending the usage when it returns false; false when nothing runs this command. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (executor == null) return false;
		if (!executor.onCommand(sender, this, label, args) && usage != null) sender.sendMessage(usage.replace("<command>", label));
		return true;
	}
}
