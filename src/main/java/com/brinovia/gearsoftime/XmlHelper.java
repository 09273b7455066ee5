/*
 * Reads a level's XML asset with Android's pull parser in three separate passes: one builds the
 * player's inventory slots, one builds the cogs, obstacles and magnets on the board and registers
 * the level's rule objects, and one fills the popup manager with hint popups. Each method first
 * swaps a name not found in the assets for the first level's file, then walks parser events until
 * the level's end tag or the end of the document. Attributes are read by position, not by name, so
 * each element's attribute order in the file is part of the format. Besides their return values,
 * the methods write shared state on MainActivity, its game and the popup manager.
 */
package com.brinovia.gearsoftime;

import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlHelper
{
	/**
	 * Returns one InventoryObject per recognised inventoryobject tag, in file order, plus a
	 * trailing knife when any rope or chain was listed. It returns null if opening or parsing the
	 * asset throws an IOException or XmlPullParserException. It also stores the level's goal time
	 * and goal moves on MainActivity.
	 */
	public static ArrayList<InventoryObject> LoadXmlAssetInventory(String Source)
	{
		boolean Err = false;
		if (!MainActivity.mainAcc.checkIfInAssets(Source))
			Source = "lvl/"+String.valueOf(1)+".xml"; // fall back to the first level if the file is not in the assets
		// Set by the rope and chain branches; at the level end tag it decides whether the knife is
		// appended.
		boolean bakedRopeOrChain = false;
		ArrayList<InventoryObject> returnList = new ArrayList<InventoryObject>();
		
		XmlPullParser parser = Xml.newPullParser();
		try (InputStream fIn = MainActivity.mainAcc.getAssets().open(Source))
		{
			InputStreamReader input = new InputStreamReader(fIn);
				
			parser.setInput(input);
			int eventType = parser.getEventType();
			boolean done = false;
			InventoryObject DObj = null;
			// done ends the loop early only once the knife has been added; otherwise parsing runs
			// to END_DOCUMENT.
			while (eventType != XmlPullParser.END_DOCUMENT && !done)
			{
				switch(eventType)
         		{
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if (name.equalsIgnoreCase("level"))
						{
							// Attribute 0 is the goal time and attribute 1 the goal move count. A
							// non-numeric value throws NumberFormatException, which none of the
							// catch blocks below handle.
							MainActivity.mGoalTime = Float.parseFloat(parser.getAttributeValue(0));
							MainActivity.mGoalMoves = Integer.parseInt(parser.getAttributeValue(1));
						}
						// Right margin in pixels used by the medium and large gear slots.
						int X = 5;
						if (name.equalsIgnoreCase("inventoryobject"))
						{
							// Attribute 0 names the kind of object and attribute 1 is how many the
							// player gets.
							int numIt = Integer.parseInt(parser.getAttributeValue(1));
							String theInventoryObject = parser.getAttributeValue(0);
							if (theInventoryObject.equalsIgnoreCase("small")) //Small gear
							{
								// Each slot is an anonymous subclass whose GetClass reports which
								// piece type it hands out. The small, rope and chain slots sit at
								// the inventory's x with fixed heights.
								DObj = new InventoryObject(MainActivity.mGame.mInventory.getX(),156,MainActivity.mainAcc.mGAME_SmallGearIcon, MainActivity.mainAcc.getVertexBufferObjectManager(), numIt)
								{
									@Override
									public Class GetClass()
									{
										return SmallCog.class;
									}
								};
								// Widening maxX by the dial's width lets the slot's bounds include
								// its count dial.
								DObj.maxX += MainActivity.mainAcc.mGAME_Dial.getWidth();
								DObj.name = "Small Gear";
							}
							else 	if (theInventoryObject.equalsIgnoreCase("medium")) //medium gear	
							{
								// Right-aligned against the camera edge. For example, if
								// CAMERA_WIDTH were 800 with a 100-pixel icon and a 40-pixel dial,
								// x = 800 - 100 - 40 - 5 = 655.
								DObj = new InventoryObject(MainActivity.CAMERA_WIDTH - MainActivity.mainAcc.mGAME_MediumGearIcon.getWidth() - MainActivity.mainAcc.mGAME_Dial.getWidth() - X,140, MainActivity.mainAcc.mGAME_MediumGearIcon, MainActivity.mainAcc.getVertexBufferObjectManager(), numIt)
								{
									@Override
									public Class GetClass()
									{
										return NormalCog.class;
									}
								};
								DObj.maxX += MainActivity.mainAcc.mGAME_Dial.getWidth();
								DObj.name = "Meduim Gear";
							}
							else if (theInventoryObject.equalsIgnoreCase("large"))
							{
								DObj = new InventoryObject(MainActivity.CAMERA_WIDTH - MainActivity.mainAcc.mGAME_LargeGearIcon.getWidth() - MainActivity.mainAcc.mGAME_Dial.getWidth() - X ,10,MainActivity.mainAcc.mGAME_LargeGearIcon, MainActivity.mainAcc.getVertexBufferObjectManager(), numIt)
								{
									
									@Override
									public Class GetClass()
									{
										return LargeCog.class;
									}
								};
								DObj.maxX += MainActivity.mainAcc.mGAME_Dial.getWidth();
								DObj.name = "Large Gear";
							}
							else if (theInventoryObject.equalsIgnoreCase("bandsmall"))
							{
								bakedRopeOrChain = true;
								DObj = new InventoryObject(MainActivity.mGame.mInventory.getX(),260,MainActivity.mainAcc.mGAME_RopeIcon, MainActivity.mainAcc.getVertexBufferObjectManager(), numIt)
								{
									@Override
									public Class GetClass()
									{
										return SmallBand.class;
									}
								};
								DObj.maxX += MainActivity.mainAcc.mGAME_Dial.getWidth();
								DObj.name = "Rope";
							}
							else if (theInventoryObject.equalsIgnoreCase("chains"))
							{
								bakedRopeOrChain = true;
								DObj = new InventoryObject(MainActivity.mGame.mInventory.getX(), 218, MainActivity.mainAcc.mGAME_ChainIcon, MainActivity.mainAcc.getVertexBufferObjectManager(), numIt)
								{
									@Override
									public Class GetClass()
									{
										return Chains.class;
									}
								};
								DObj.maxX += MainActivity.mainAcc.mGAME_Dial.getWidth();
								DObj.name = "Chain";
							}
							returnList.add(DObj);
						}
						break;
					case XmlPullParser.END_TAG:
						name = parser.getName();
						// The knife is only built when the level element closes, so it follows
						// every other slot in the list.
						if (name.equalsIgnoreCase("level"))
						{
							// The knife sits 65 pixels right of the inventory's x, just above the
							// play button. Its count of 100000 keeps it from running out in
							// practice, and its offsetX of -65 below cancels that shift.
							if (bakedRopeOrChain)
							{
								//adding knife
								DObj = new InventoryObject(MainActivity.mGame.mInventory.getX() + 65, MainActivity.mGame.mPlyBtn.getY() - MainActivity.mainAcc.mGAME_Knife.getHeight() , MainActivity.mainAcc.mGAME_Knife, MainActivity.mainAcc.getVertexBufferObjectManager(), 100000)
								{
									@Override
									public Class GetClass()
									{
										return Knife.class;
									}
									@Override
									public void UpdateText()
									{
										// An empty count text hides the number for the knife.
										mText.setText("");
									}
									@Override
									public void Update(float pSecondsElapsed)
									{
										boolean val = false;
										// Hides the knife icon while the game's touch mode is
										// KNIFE and shows it again in any other mode.
										if (MainActivity.mGame.mTouchType == Game.TouchType.KNIFE)
											val = true;
										setVisible(!val);
									}
									@Override
									public void dispose()
									{
										// Removes itself from the game's object list, which the
										// knife joins below, before the normal disposal.
										MainActivity.mGame.mObjects.remove(this);
										super.dispose();
									}
								};
								DObj.offsetX = -65;
								DObj.maxX+=100; 
								DObj.name = "Knife";
								// Called once here so the blank text is in place before the first
								// update.
								DObj.UpdateText();
								MainActivity.mGame.mObjects.add(DObj);
								returnList.add(DObj);
								// Ends the loop after this iteration, so nothing after the level's
								// closing tag is read.
								done = true;
								// The knife shows no count dial.
								DObj.mDial.setVisible(false);
								break;
							}
						}
						break;
						
         		}
         		eventType = parser.next();
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			Err = true;
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			Err = true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Err = true;
		}
		
		// Any caught failure discards the partial list and yields null.
		if (Err == true)
			return null;
		return returnList;
	}
	
	/**
	 * Builds the board for a level. It returns the cogs, obstacles and magnets in file order, or
	 * null when the asset cannot be opened or parsed. It also adds one rule object to the game's
	 * mMechanics for each rule tag it meets.
	 */
	public static ArrayList<Object> LoadXmlAssetLevel(String Source)
	{
		ArrayList<Object> cogs = new ArrayList<Object>();
		if (!MainActivity.mainAcc.checkIfInAssets(Source))
			Source = "lvl/"+String.valueOf(1)+".xml"; // fall back to the first level if the file is not in the assets
			
		XmlPullParser parser = Xml.newPullParser();
		boolean Err = false;
		
		try (InputStream fIn = MainActivity.mainAcc.getAssets().open(Source)) {
			InputStreamReader input = new InputStreamReader(fIn);
				
			parser.setInput(input);
			int eventType = parser.getEventType();
			Cog Tcog = null;
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done)
			{
				switch(eventType)
				{
         			case XmlPullParser.START_DOCUMENT:						
         				break;
         			case XmlPullParser.START_TAG:
         				String name = parser.getName();
         				// Battery sprite for this cog; it is made for every sized cog but only
         				// attached when the cog is the player's.
         				Sprite tbat = null;
         				if (name.equalsIgnoreCase("donotemptyinventory"))
							MainActivity.mGame.mMechanics.add(new DoNotEmptyInventory());
         				else if (name.equalsIgnoreCase("emptyinventory"))
         					MainActivity.mGame.mMechanics.add(new EmptyInventory());
         				else if (name.equalsIgnoreCase("breakgears"))
         					MainActivity.mGame.mMechanics.add(new BreakGears());
         				else if (name.equalsIgnoreCase("donotbreakgears"))
         					MainActivity.mGame.mMechanics.add(new DoNotBreakGears());
         				else if (name.equalsIgnoreCase("useallpoweredgears"))
         					MainActivity.mGame.mMechanics.add(new UseAllPoweredGears());
         				else if (name.equalsIgnoreCase("donotuseallpoweredgears"))
         					MainActivity.mGame.mMechanics.add(new DoNotUseAllPoweredGears());
         				else if (name.equalsIgnoreCase("cog"))
         				{
         					ITextureRegion theTextureRegion = null;
         					ITextureRegion theTextureRegionOverlay = null;
         					// Attribute 3 is the cog size, attribute 0 its role, and attributes 1
         					// and 2 its integer x and y. Attribute 4, for objective cogs only, is
         					// an extra integer passed to ObjectiveCog.
         					String theCogType = parser.getAttributeValue(3);
         					if (theCogType.equalsIgnoreCase("small"))
         					{
         						theTextureRegion = MainActivity.mainAcc.mGEAR_PlayerSmall[0];
         						theTextureRegionOverlay = MainActivity.mainAcc.mGEAR_PlayerSmall[1];
         						// The battery's x offset grows with the gear: -20, -35 and -70 for
         						// small, medium and large. Index 0 of each region array is the
         						// gear, 1 its overlay and 2 the battery.
         						tbat = new Sprite(-20,0,MainActivity.mainAcc.mGEAR_PlayerSmall[2], MainActivity.mainAcc.getVertexBufferObjectManager());
         					}
         					else if (theCogType.equalsIgnoreCase("medium"))
         					{
         						theTextureRegion = MainActivity.mainAcc.mGEAR_PlayerMedium[0];
         						theTextureRegionOverlay = MainActivity.mainAcc.mGEAR_PlayerMedium[1];
         						tbat = new Sprite(-35,0,MainActivity.mainAcc.mGEAR_PlayerMedium[2], MainActivity.mainAcc.getVertexBufferObjectManager());
         					}
         					else if (theCogType.equalsIgnoreCase("large"))
         					{
         						theTextureRegion = MainActivity.mainAcc.mGEAR_PlayerLarge[0];
         						theTextureRegionOverlay = MainActivity.mainAcc.mGEAR_PlayerLarge[1];
         						tbat = new Sprite(-70,0,MainActivity.mainAcc.mGEAR_PlayerLarge[2], MainActivity.mainAcc.getVertexBufferObjectManager());
         					}
         					theCogType = parser.getAttributeValue(0);
         					if (theCogType.equalsIgnoreCase("player")) // Add the players cog
							{
         						Tcog = new StartCog(Integer.parseInt(parser.getAttributeValue(1)),Integer.parseInt(parser.getAttributeValue(2)),new ITextureRegion[]{theTextureRegion,theTextureRegionOverlay});
         						StartCog test = (StartCog)Tcog;
         						test.Battery = tbat;
         						// The battery is attached to the game scene itself, not to the
         						// cog, so its local offset is turned into a scene position here.
         						// For example, a small player cog at x 300 puts the battery at
         						// 280, at the cog's y. Its z-index of -1 places it before children
         						// with higher z-index when the scene sorts them.
         						MainActivity.mGame.attachChild(tbat);
         						test.Battery.setPosition(test.getX() + test.Battery.getX(), test.getY());
         						tbat.setZIndex(-1);
								
							}
							else if (theCogType.equalsIgnoreCase("objective")) // Add the objective cog
							{ 
         						Tcog = new ObjectiveCog(Integer.parseInt(parser.getAttributeValue(1)),Integer.parseInt(parser.getAttributeValue(2)),Integer.parseInt(parser.getAttributeValue(4)),new ITextureRegion[]{theTextureRegion,theTextureRegionOverlay});
							}
							else if (theCogType.equalsIgnoreCase("general")) // add other cog
         					{
								// General cogs re-read the size and pass the whole region array to
								// GeneralCog rather than the two regions chosen above.
								theCogType = parser.getAttributeValue(3);
								if (theCogType.equalsIgnoreCase("small"))
	         						Tcog = new GeneralCog(Integer.parseInt(parser.getAttributeValue(1)),Integer.parseInt(parser.getAttributeValue(2)),MainActivity.mainAcc.mGEAR_PlayerSmall, MainActivity.mainAcc.getVertexBufferObjectManager());
								else if (theCogType.equalsIgnoreCase("medium"))
	         						Tcog = new GeneralCog(Integer.parseInt(parser.getAttributeValue(1)),Integer.parseInt(parser.getAttributeValue(2)),MainActivity.mainAcc.mGEAR_PlayerMedium, MainActivity.mainAcc.getVertexBufferObjectManager());
								else if (theCogType.equalsIgnoreCase("large"))
         							Tcog = new GeneralCog(Integer.parseInt(parser.getAttributeValue(1)),Integer.parseInt(parser.getAttributeValue(2)),MainActivity.mainAcc.mGEAR_PlayerLarge,MainActivity.mainAcc.getVertexBufferObjectManager());
         					}
         					cogs.add(Tcog);
         				}
						else if (name.equalsIgnoreCase("obsticle"))
						{
							ITextureRegion[] theTextureRegion = null;
         					// Obstacle attributes 0 and 1 are the integer position and 2 is the
         					// size, which picks one random screw texture pair from that size's
         					// list.
         					String theObsticleSize = parser.getAttributeValue(2);
							// The index is (size - 1) * r + 0.5 truncated, with r in [0, 1). For a
							// list of 3 it lands in [0.5, 2.5), giving 0, 1 or 2, with the end
							// entries chosen half as often as the middle one.
							if (theObsticleSize.equalsIgnoreCase("large"))
								theTextureRegion = MainActivity.mainAcc.mLargeScrews.get((int)((MainActivity.mainAcc.mLargeScrews.size()-1) * new Random().nextFloat() + 0.5f));
							else if (theObsticleSize.equalsIgnoreCase("medium"))
								theTextureRegion = MainActivity.mainAcc.mMediumScrews.get((int)((MainActivity.mainAcc.mMediumScrews.size()-1) * new Random().nextFloat() + 0.5f));
							else if (theObsticleSize.equalsIgnoreCase("small"))
								theTextureRegion = MainActivity.mainAcc.mSmallScrews.get((int)((MainActivity.mainAcc.mSmallScrews.size()-1) * new Random().nextFloat() + 0.5f));
							Tcog = new Obsticle(Integer.parseInt(parser.getAttributeValue(0)),Integer.parseInt(parser.getAttributeValue(1)),new ITextureRegion[]{theTextureRegion[0],theTextureRegion[1]});							
							cogs.add(Tcog);
						}
						else if (name.equalsIgnoreCase("lineobsticle"))
						{
							// Seven float attributes are passed through; the result is not added
							// to the returned list.
							new LineObsticle(Float.parseFloat(parser.getAttributeValue(0)),Float.parseFloat(parser.getAttributeValue(1)),Float.parseFloat(parser.getAttributeValue(2)),Float.parseFloat(parser.getAttributeValue(3)),Float.parseFloat(parser.getAttributeValue(4)),Float.parseFloat(parser.getAttributeValue(5)),Float.parseFloat(parser.getAttributeValue(6)));
						}
						else if (name.equalsIgnoreCase("magnet"))
						{
							// Magnets take four float attributes and are returned alongside the
							// cogs.
							Tcog = new Magnet(Float.parseFloat(parser.getAttributeValue(0)),Float.parseFloat(parser.getAttributeValue(1)),Float.parseFloat(parser.getAttributeValue(2)),Float.parseFloat(parser.getAttributeValue(3)));
         					cogs.add(Tcog);
						}
         				break;
         				
         			case XmlPullParser.END_TAG:
         				name = parser.getName();
         				// Parsing stops at the level's closing tag, so content after it is
         				// ignored.
         				if (name.equalsIgnoreCase("level"))
         				{
     						done = true;
         				}
         				break;
         				
         			default:
         				break;
				}
         		eventType = parser.next();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Err = true;
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			Err = true;			
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Err = true;			
		}
		
		// Failures return null instead of a partial board.
		if (Err == true)
			return null;
		return cogs;
	}
	
	
	/**
	 * Replaces the popup manager's contents with the popups defined in the level file. Failures
	 * are only printed, so popups registered before an error stay in place.
	 */
	public static void LoadXMLAssetPopUps(String Source)
	{
		PopUpManager.POPUP_MANAGER.ClearPopUps();
		if (!MainActivity.mainAcc.checkIfInAssets(Source))
			Source = "lvl/"+String.valueOf(1)+".xml"; // fall back to the first level if the file is not in the assets
		
		XmlPullParser parser = Xml.newPullParser();
		
		// x, y, time, strArr and floatArr collect the popup currently open and are reset when it
		// closes.
		int x = 0;
		int y = 0;
		float time = 0;
		ArrayList<Text> strArr = new ArrayList<Text>();
		ArrayList<float[]> floatArr;
		// The size attribute picks the font of the popup's messages.
		IFont theIFont = MainActivity.mainAcc.mEngravedSmall;
		// floatArr stays null unless the popup has line tags, which selects the AddParam overload
		// used below.
		floatArr = null;
		try (InputStream fIn = MainActivity.mainAcc.getAssets().open(Source)) {
			InputStreamReader input = new InputStreamReader(fIn);
				
			parser.setInput(input);
			int eventType = parser.getEventType();
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done)
			{
				switch(eventType)
				{
         			case XmlPullParser.START_DOCUMENT:
         					
         				break;
         			case XmlPullParser.START_TAG:
         				String name = parser.getName();
         				if (name.equalsIgnoreCase("popup"))
         				{
         					// Popup attributes 0 and 1 are the integer x and y, 2 is the size and
         					// 3 the display time as a float.
         					x = Integer.parseInt(parser.getAttributeValue(0));
							y = Integer.parseInt(parser.getAttributeValue(1));
							time = Float.parseFloat(parser.getAttributeValue(3));
							// Only the value small gives the small font; any other size gives the
							// normal font. Messages that come before any popup tag use the
							// engraved font set above.
							if (parser.getAttributeValue(2).equalsIgnoreCase("small"))
								theIFont = MainActivity.mainAcc.mSmallFont;
							else
								theIFont = MainActivity.mainAcc.mFont;
         				}
         				else if (name.equalsIgnoreCase("message"))
         				{
         					String strVal = parser.getAttributeValue(0);
							// The word NEWLINE marks line breaks, so "Turn theNEWLINEgear" becomes
							// "Turn the" and "gear" joined by a newline character. split drops
							// trailing empty pieces, so a text ending in NEWLINE gets no trailing
							// break.
							String[] arr = strVal.split("NEWLINE");
							strVal = "";
							int i;
							for (i = 0; i < arr.length - 1; i++)
								strVal += arr[i] + "\n";
							strVal += arr[i];
							// Each message becomes its own Text at the origin, kept in the open
							// popup's list.
							Text str = new Text(0,0,theIFont,strVal, MainActivity.mainAcc.getVertexBufferObjectManager());
							strArr.add(str);
         				}
         				else if (name.equalsIgnoreCase("line"))
         				{
         					if (floatArr == null)
         						floatArr = new ArrayList<float[]>();
							// Each line tag contributes three floats, stored in the order given.
							float[] tArr = new float[]{Float.parseFloat(parser.getAttributeValue(0)),Float.parseFloat(parser.getAttributeValue(1)),Float.parseFloat(parser.getAttributeValue(2))};
							floatArr.add(tArr);
         				}
         				break;
         			case XmlPullParser.END_TAG:
         				name = parser.getName();
         				if (name.equalsIgnoreCase("level"))
         				{
     						done = true;
         				}
         				else if (name.equalsIgnoreCase("popup"))
         				{
         					// Popups with no line tags use the overload without the float list.
         					if (floatArr != null)
								PopUpManager.POPUP_MANAGER.AddParam(x,y,strArr,floatArr,time);
         					else
								PopUpManager.POPUP_MANAGER.AddParam(x,y,strArr,time);
							// Reset so the next popup does not inherit this one's position, time,
							// messages or lines. A new list is created, leaving the one just
							// passed to the manager untouched.
							x = 0;
							y = 0;
							time = 0;
							strArr = new ArrayList<Text>();
							floatArr = null;
         				}
         				break;
         			default:
         				break;
				}
         		eventType = parser.next();
			}
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();			
		}
		catch (IOException e)
		{
			e.printStackTrace();			
		}
	}	
}
