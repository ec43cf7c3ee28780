package com.dalvelio.minecraft.ChainWorld;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Commander implements CommandExecutor
{

	public final ChainWorld plugin;

	public Commander(ChainWorld plugin) {
		this.plugin = plugin;
	}

	//Deal with commands
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,String label, String[] args)
	{
		String command = cmd.getName().toLowerCase();
		
		Messager m = new Messager(plugin);
		
		//Get information about the lease time and lease state.
		if (command.equals("cwlease"))
		{
			LandLord l = new LandLord(plugin);
			
			//If the command came from the console, give useful information about the lease status.		
			if (sender instanceof ConsoleCommandSender)
			{

				int i = l.getLeaseState();
				switch (i)
				{
		
				case 0: //Waiting for the new owner to accept the lease.
					m.sendConsoleMessage("Waiting for player to accept the lease. " + l.getTimeLeft() + " until timeout.");
					
				break;
		
				case 1: //Standard operating mode, lease has not expired and somebody is playing.
					m.sendConsoleMessage("The current lease expires on " + l.getExpirationDateString() + "; " + l.getTimeLeft() + " remain.");
					
				break;
		
				case 2: //No lease is active; the server is waiting for a player.
					m.sendConsoleMessage("The server is awaiting a player.");
				
				break;
		
				default: //This should never execute. If it does, panic.
					m.sendConsoleError("Lease state error! This is catastrophic!");
				}
				return true;
		
			}
			
			//If the player sent the command, tell them how much time is left on the lease.
			else if (sender instanceof Player)
			{
				m.sendPlayerMessage("Your lease expires on " + ChatColor.AQUA + l.getExpirationDateString() + ChatColor.RESET + "; " + ChatColor.AQUA + l.getTimeLeft() + ChatColor.RESET + " remain.", ((Player) sender).getPlayer());
				return true;
			}
		}

		
		//This command allows the player (or console) to terminate a lease early.
		if (command.equals("cwquit"))
		{
			LandLord l = new LandLord(plugin);
				
			//Kick all players except admins.
			Player[] pList = Bukkit.getOnlinePlayers();
		
			for (Player p: pList)
			{
				
				if (!p.hasPermission("chainworld.admin"))
				{
					p.kickPlayer("The lease was terminated by " + sender.getName() + ".");
				}
				
			}
			
			//Reset the lease.
			l.setExpirationDate(0);
			l.setLeaseState(0);
			l.cleanHouse(l.getOwnerID());
			
			//Hand the lease to the next player in the queue.
			try
			{
				l.checkLeaseStatus();
			}
			catch (Exception e)
			{
				m.sendConsoleError(e.toString());
			}
			
			//Log the termination to the console.
			m.sendConsoleMessage(sender.getName() + " terminated the lease.");
			
			return true;
		}

		if (command.equals("cwregister"))
		{
			Player p = (sender instanceof Player) ? (Player) sender : null;
			Mailer mailer = new Mailer(plugin);
			
			if (plugin.isEmailConfigured())
			{
				if (sender instanceof Player)
				{
					if (args.length > 0)
					{
				
						if (mailer.isValidEmail(args[0]))
						{
							mailer.registerPlayer(p, args[0]);
							m.sendPlayerMessage("The email " + ChatColor.AQUA + args[0] + ChatColor.RESET + " was registered.\nYou will now receive emails when you are given a lease.", p);
							
						}
						else
						{
							m.sendPlayerMessage("Bad arguments. Try /cwregister example@email.com", p);
						}
					}
					else
					{
						m.sendPlayerMessage("Try /cwregister example@email.com", p);
					}
				}
				else
				{
					m.sendConsoleError("This command can only be run by players.");
				}
				
				return true;
				
			}
			else
			{
				if (p != null)
				{
					m.sendPlayerMessage("The server administrator hasn't configured email notifications.", p);
				}
				else
				{
					m.sendConsoleError("The server administrator hasn't configured email notifications.");
				}
				return true;
			}
			
		}
		
		if (command.equals("cwunregister"))
		{
			Player p = (sender instanceof Player) ? (Player) sender : null;
			Mailer mailer = new Mailer(plugin);
			
			if (plugin.isEmailConfigured())
			{
				if (sender instanceof Player)
				{
					if (mailer.isRegistered(p.getUniqueId().toString()))
					{
						m.sendPlayerMessage("You un-registered " + ChatColor.AQUA + mailer.getEmail(p.getUniqueId().toString()) + ChatColor.RESET + ". You will no longer receive emails.", p);
						mailer.removeEmail(p);
					}
					else
					{
						m.sendPlayerMessage("You don't have an email registered.", p);
					}
					
				}
				else
				{
					m.sendConsoleError("This command can only be run by players.");
				}
				
				return true;
				
			}
			else
			{
				if (p != null)
				{
					m.sendPlayerMessage("The server administrator hasn't configured email notifications.", p);
				}
				else
				{
					m.sendConsoleError("The server administrator hasn't configured email notifications.");
				}
				return true;
			}
			
		}
		
		else
		{
			return false; //Not a command handled here, or not handled for this sender.
		}

	}
}
