package com.dalvelio.minecraft.ChainWorld;

import com.dalvelio.minecraft.ChainWorld.io.ymlFileIO;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Mailer {

	public final ChainWorld plugin;
	public final ymlFileIO registry;

	public Mailer(ChainWorld plugin)
	{
		this.plugin = plugin;
		this.registry = plugin.getEmailRegistry();
		
		registry.load();
		
	}
	
	/**
	 * Registers a player's email to get alerts about their turn to play on this server.
	 * 
	 * @param p - Player who wants to be registered
	 * @param email - Email to be associated with the player
	 */
	public void registerPlayer(Player p, String email)
	{
		
		registry.getData().set(p.getUniqueId().toString() + ".name", p.getName());
		registry.getData().set(p.getUniqueId().toString() + ".email", email);
		registry.save();
		
	}
	
	/**
	 * Returns the email of the indicated player
	 * 
	 * @param uuid - Player's UUID
	 * @return String - email address
	 */
	public String getEmail(String uuid)
	{
		
		return registry.getData().getString(uuid + ".email");
		
	}
	
	/**
	 * Returns the name of the indicated player
	 * 
	 * @param uuid - Player's UUID
	 * @return String - player name
	 */
	public String getName(String uuid)
	{
		
		return registry.getData().getString(uuid + ".name");
		
	}

	/**
	 * Returns whether Mailer has an email address for the player.
	 * 
	 * @param uuid - UUID of the player
	 */
	public boolean isRegistered(String uuid)
	{
		
		if (registry.getData().isSet(uuid + ".email")) 
		{

			return true;
			
		}
		else
		{
			
			return false;
			
		}
		
	}
	
	public void removeEmail(Player p)
	{
		
		registry.getData().set(p.getUniqueId().toString() + ".email", null);
		plugin.getEmailRegistry().save();
		
	}
	
	/**
	 * Return whether an email address is valid.
	 * 
	 * @param email - Email address as a string
	 * @return True if the email follows a valid format
	 */
	public boolean isValidEmail(String email)
	{
		
		if (email.length() <= 0 || !(email.contains("@") && email.contains(".")))
		{
			return false;
		}
		
		boolean result = true;
		
		try
		{
			InternetAddress emailAddr = new InternetAddress(email);
			emailAddr.validate();
		}
		catch (AddressException ex)
		{
			result = false;
		}
		
		return result;
		
	}
	
	/**
	 * Send email to the provided address, from the configured SMTP account, telling the player they have been given a lease.
	 * 
	 * @param email - Email address string
	 * @param player - Player's name
	 * @throws Exception 
	 */
	public void sendEmail(String email, String player) throws Exception
	{

		final String username = plugin.getConfig().getString("username");
		final String password = plugin.getConfig().getString("password");
		final String auth = plugin.getConfig().getString("auth");
		final String starttls = plugin.getConfig().getString("starttls");
		final String host = plugin.getConfig().getString("host");
		final String port = plugin.getConfig().getString("port");
		final String timeOut = plugin.getConfig().getString("leaseTimeout");
		final String leaseTime = plugin.getConfig().getString("leaseDuration");
		
		String serverName = Bukkit.getServer().getServerName();
		String serverIP = plugin.getServerIP();
		String serverPort = String.valueOf(Bukkit.getServer().getPort());
		
		Properties props = new Properties();
		props.put("mail.smtp.auth", auth);
		props.put("mail.smtp.starttls.enable", starttls);
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", port);
		
		Session session = Session.getInstance(props, new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(username, password);
			}
		});
		
		try 
		{
		
			Message message = new MimeMessage(session);
			message.setFrom(new InternetAddress(username));
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(email));
			message.setSubject(player + ", it's your turn to play!");
			message.setText(player + ","
					+ "\n\nYou have been assigned a " + leaseTime + " hour lease for the Minecraft chain world " + serverName + " at " + serverIP + ":" + serverPort + ". You have " + timeOut + " hours to accept the lease or it will be forfeit to the next player in line. "
					+ "To accept the lease, all you have to do is login. "
					+ "\n\nGood luck and have fun!"
					+ "\n\n\nThis is an automated message. You could reply, but nobody is going to read it. If you don't want to get"
					+ " these emails just login and use the /cwunregister command.");

			Transport.send(message);
			
		}
		catch (MessagingException e) 
		{
			
			Messager m = new Messager(plugin);
			
			m.sendConsoleError(e.toString());
			
		}
		
	}
	
}
