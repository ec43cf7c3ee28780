package com.dalvelio.minecraft.ChainWorld;

import com.dalvelio.minecraft.ChainWorld.io.ymlFileIO;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class LandLord
{

	public final ymlFileIO lease;
	public final ymlFileIO queue;
	public final ChainWorld plugin;

	public LandLord(ChainWorld plugin)
	{
		this.plugin = plugin;
		
		lease = plugin.getLeaseFile();
		lease.load();

		queue = plugin.getQueueFile();
		queue.load();
		
	}

	/**
	 * Gets the expiration time of the lease in milliseconds since the epoch.
	 * 
	 * @return - time in milliseconds since epoch. Setting this to 0 will cause the lease to expire at the next check.
	 */
	public long getExpirationTime()
	{
	
		return lease.getData().getLong("expires");

	}

	/**
	 * Gets the ID of the player who has the current lease on this server.
	 * 
	 * @return - Player's UUID as a string.
	 */
	public String getOwnerID()
	{

		return lease.getData().getString("UUID");

	}

	/**
	 * Get the current state of the lease.
	 * 
	 * @return - 0 for waiting for owner to accept the lease, 1 for the game in progress, 2 for no lease.
	 */
	public int getLeaseState()
	{

		return lease.getData().getInt("state");

	}
	
	/**
	 * Gets a list of players waiting in the queue.
	 * 
	 * @return String List of players as their UUIDs.
	 */
	public List<String> getQueue()
	{
		
		queue.load();
		
		return queue.getData().getStringList("waitlist");

	}
	
	public boolean isInQueue(Player p)
	{
		List<String> s = getQueue();
		
		if (s.size() > 0)
		{
			if (s.contains(p.getUniqueId().toString()))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Gets the UUID of the next player in the wait list.
	 * 
	 * @return - UUID of the next player, null if no one is waiting
	 */
	public String getNextPlayerUUID()
	{

		String s = null;
		List<String> t = getQueue();
		
		if (t.size() > 0)
		{
			s = t.get(0);
		}

		return s;

	}

	/**
	 * Return the player's position in the queue of waiting players.
	 * 
	 * @param uuid - String player ID
	 * @return - Position in the queue, starting with 1
	 */
	public int getQueuePosition(String uuid)
	{
		return getQueue().indexOf(uuid) + 1; //Lists index from 0; queue positions start at 1.
		
	}
	
	/**
	 * Get the number of players in the queue
	 * 
	 * @return Size of queue
	 */
	public int getQueueSize()
	{
		
		return getQueue().size();
		
	}
	
	public void bumpQueue()
	{
		
		List<String> s = getQueue();
		
		s.remove(0);
		
		queue.getData().set("waitlist", s);
		queue.save();
		
	}
	
	public void addPlayerToQueue(Player p)
	{
		List<String> t = getQueue();
		String s = p.getUniqueId().toString();
		
		if(!t.contains(s))
		{
		
			t.add(s);
		
		}
		
		queue.getData().set("waitlist", t);
		queue.save();
		
	}
	
	public void addPlayerToQueue(String uuid)
	{
		List<String> s = getQueue();
		
		if(!s.contains(uuid))
		{
		
			s.add(uuid);
		
		}
		
		queue.getData().set("waitlist", s);
		queue.save();
		
	}
	/**
	 * Checks to see if the lease has expired.
	 * 
	 * @return - true if the current time is not before the time stored in the expires entry of the lease file.
	 */
	public boolean isExpired()
	{
		
		Date d = new Date();

		long l = lease.getData().getLong("expires");

		if(d.getTime() < l)
		{

			return false;

		}

		return true;
	}
	
	/**
	 * Set the player who has the current lease on this server.
	 * 
	 * @param id - UUID of the player
	 */
	public void setOwnerID(String id)
	{
		
		lease.getData().set("UUID", id);
		lease.save();
		
	}

	/**
	 * Sets the expiration time of the lease
	 * 
	 * @param exp - 0 will cause the lease to expire at the next check.
	 */
	public void setExpirationDate(long exp)
	{

		lease.getData().set("expires", exp);
		lease.save();

	}

	/**
	 * Set the current state of the lease.
	 * 
	 * @param state - 0 for waiting for owner to accept the lease, 1 for the game in progress, 2 for no lease.
	 */
	public void setLeaseState(int state)
	{

		lease.getData().set("state", state);
		lease.save();

	}

	/**
	 * Create a new lease.
	 * 
	 * @param uuid - UUID of the player
	 * @param hours - number of hours to make the new lease.
	 * @param state - New state of the lease, acting or waiting.
	 * @param sendEmail - whether to email the player if registered
	 * @throws Exception 
	 */
	public void createLease(String uuid, int hours, int state, boolean sendEmail) throws Exception
	{
		
		setOwnerID(uuid);
		
		Date d = new Date();
		setExpirationDate(d.getTime() + (3600000 * hours));
		
		setLeaseState(state);
		
		Mailer mail = new Mailer(plugin);
		
		if (mail.isRegistered(uuid) && sendEmail)
		{
			mail.sendEmail(mail.getEmail(uuid), mail.getName(uuid));
		}

	}

	/**
	 * Get the number of hours remaining on the lease.
	 * 
	 * @return - Hours remaining, rounded to the nearest 0.1 hours. This might be negative!
	 */
	public double getHoursLeft()
	{
		
		Date d = new Date();
		
		long now = d.getTime(); //in milliseconds
		long exp = getExpirationTime(); //in milliseconds
		
		double hours = (exp - now) / 3600000.0; //milliseconds in an hour

		return Double.parseDouble(new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(hours));
		
	}

	/**
	 * Get the number of minutes remaining on the lease.
	 * 
	 * @return - Minutes remaining. This might be negative!
	 */
	public int getMinutesLeft()
	{
		
		Date d = new Date();
		
		long now = d.getTime(); //milliseconds
		long exp = getExpirationTime(); //milliseconds
		
		return (int) ((exp - now) / 60000); //milliseconds in a minute
		
	}
	
	/**
	 * Returns the human-readable version for the lease time remaining.
	 * 
	 * @return - String including time remaining
	 */
	public String getTimeLeft()
	{
		
		if (getHoursLeft() >= 1)
		{
			
			return getHoursLeft() + " hours";
			
		}
		else
		{
			
			return getMinutesLeft() + " minute(s)";
			
		}
		
	}
	
	/**
	 * Returns the human-readable version for the expiration date of this lease in the format MM/dd/yyyy HH:mm. There is no support for other times zones.
	 * 
	 * @return - String form of the expiration date.
	 */
	public String getExpirationDateString()
	{
		
		Date d = new Date();
		
		Long ln = lease.getData().getLong("expires");
		
		DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		
		d.setTime(ln);
		
		return df.format(d);
		
	}

	/**
	 * Delete the player's data file on the server.
	 * 
	 * @param uuid - UUID of the player
	 */
	public void cleanHouse(String uuid)
	{
		
		String w = Bukkit.getServer().getWorlds().get(0).getName(); //The overworld will always have index 0.

		//The delete method won't work for files in use, so deletion is delayed below.
		final File dat1 = new File(w + "/playerdata/" + uuid + ".dat");

		final File dat2 = new File(w + "_nether" + "/playerdata/" + uuid + ".dat");
		
		final File dat3 = new File(w + "_the_end" + "/playerdata/" + uuid + ".dat");
		
		GameMaster gm = new GameMaster(plugin);
		gm.newWorldSpawn();
		
		//Try to delete the player's data files. If the player remains on the server, these might not work.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() 
		{
		    public void run() 
		    {
		    	 
		    	dat1.delete();
		    	dat2.delete();
		    	dat3.delete();
		    	
		    }
		    
		}, 20L); //20 ticks are 1 second. 
		
	}
	
	/**
	 * Check the status of the lease and broadcast time remaining every few intervals. 
	 * 
	 * When the lease has expired, the next player in the queue is given a lease.
	 * @throws Exception 
	 */
	public void checkLeaseStatus() throws Exception 
	{
		
		Messager m = new Messager(plugin);
		int n = getMinutesLeft();
		
		if(n <= 60 && !isExpired()) //The last hour of the lease: warn the players.
		{
			
			if(n >= 30 && n % 10 == 0) //From 60 down to 30 minutes, alert every 10 minutes.
			{
				
				m.sendPlayerBroadcast("The current lease expires in " + n + " minutes." + ChatColor.RESET, ChatColor.WHITE);
				
			}
			else if(n > 10 && n < 30 && n % 3 == 0) //If there are fewer than 30 minutes left, alert every 3 minutes.
			{
				
				m.sendPlayerBroadcast("The current lease expires in " + n + " minutes." + ChatColor.RESET, ChatColor.YELLOW);

			}
			else if(n <= 10) //If there are 10 or fewer minutes left, alert every minute.
			{
			
				m.sendPlayerBroadcast("The current lease expires in " + n + " minutes!" + ChatColor.RESET, ChatColor.RED);
 
			}

		}

		//Has the lease expired?
		if(isExpired())
		{
			
			//If the lease has expired, take action based upon the lease state.
			switch (getLeaseState())
			{

			case 0: //Player failed to accept the lease.

				m.sendConsoleMessage("The current lease was abandoned.");

				break;

			case 1: //The lease in progress has run out.

				m.sendConsoleMessage("The current lease has expired.");
				
				Player[] pList = Bukkit.getOnlinePlayers();
				
				//Kick every player who is not an admin.
				for (Player p: pList)
				{
					
					if (!p.hasPermission("chainworld.admin"))
					{
						p.kickPlayer(m.getKickMessage(3, p));
						cleanHouse(p.getUniqueId().toString());
					}
					
				}
						
				break;

			case 2: //No lease was active.

				break;

			default: //This section should never be run.
				
				m.sendConsoleMessage("Something horrible happened.");

			}
			
			if (getQueueSize() > 0)
			{
				
				createLease(getNextPlayerUUID(), plugin.getConfig().getInt("leaseTimeout"), 0, true);

				bumpQueue();

			}
			else
			{
				
				setLeaseState(2);
				setExpirationDate(0);

			}

		}

	}
	
}
