/*
 * Reads XML from a file stream into lists of device entries, alarm entries, or a single PTZ step
 * value. Each reader parses the whole stream into a DOM and visits every element named Record, or
 * LocalConfig for the step. It then maps the child element names it knows onto setters, and child
 * elements with other names are ignored. A child whose text is missing or does not parse gets a
 * default value instead of stopping the read. Each reader closes the stream in its finally block,
 * so the caller cannot reuse it afterwards.
 */
package com.SolreRel.Device;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReadXML {
	/**
	 * Builds one AlarmRecord per Record element, in document order. A parse failure prints the
	 * stack trace and returns the list as built so far, which is empty when the document itself
	 * could not be parsed.
	 */
	public static ArrayList<AlarmRecord> ReadoutXMLAlarmMessage(
			FileInputStream instream) {
		ArrayList<AlarmRecord> recordList = new ArrayList<AlarmRecord>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(instream);
			Element root = dom.getDocumentElement();
			// getElementsByTagName matches Record elements at any depth below the root, but not
			// the root element itself.
			NodeList items = root.getElementsByTagName("Record");
			for (int i = 0; i < items.getLength(); i++) {
				AlarmRecord record = new AlarmRecord();

				Element recordNode = (Element) items.item(i);
				NodeList childsNodes = recordNode.getChildNodes();
				for (int j = 0; j < childsNodes.getLength(); j++) {
					Node node = childsNodes.item(j);
					// Whitespace text and comment nodes between child elements are skipped here,
					// so indented XML reads the same as compact XML.
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;

						if ("DeviceName".equals(childNode.getNodeName())) {
							try {
								// An empty element such as <DeviceName/> has no first child, so
								// the call throws NullPointerException and the catch stores an
								// empty string.
								record.setDeviceName(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setDeviceName("");
							}
						} else if ("Channel".equals(childNode.getNodeName())) {
							try {
								// Integer.valueOf does not trim its input. For example,
								// <Channel>3</Channel> stores 3, while <Channel> 3 </Channel> or
								// <Channel/> stores -1.
								record.setChannel(Integer.valueOf(childNode
										.getFirstChild().getNodeValue()));
							} catch (Exception e) {
								record.setChannel(-1);
							}
						} else if ("AlarmType".equals(childNode.getNodeName())) {
							try {
								// Values outside the short range of -32768 to 32767 throw
								// NumberFormatException and fall back to -1, like text that is not
								// a number.
								record.setAlarmType(Short.valueOf(
										childNode.getFirstChild()
												.getNodeValue()).shortValue());
							} catch (Exception e) {
								record.setAlarmType(-1);
							}
						} else if ("AlarmTime".equals(childNode.getNodeName())) {
							try {
								record.setAlarmTime(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setAlarmTime("");
							}
						}
					}
				}
				// The record is added even when none of its children matched, so it keeps the
				// values AlarmRecord's constructor gave it. If a child name repeats, the last one
				// wins.
				recordList.add(record);
			}
			return recordList;
		} catch (Exception e) {
			e.printStackTrace();
			return recordList;
		} finally {
			close(instream);
		}
	}

	/**
	 * Builds one Record per Record element. A child element that is absent leaves the value from
	 * Record's no-argument constructor in place.
	 */
	public static ArrayList<Record> ReadoutXML(FileInputStream instream) {
		ArrayList<Record> recordList = new ArrayList<Record>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(instream);
			Element root = dom.getDocumentElement();
			NodeList items = root.getElementsByTagName("Record");
			for (int i = 0; i < items.getLength(); i++) {
				Record record = new Record();

				Element recordNode = (Element) items.item(i);
				NodeList childsNodes = recordNode.getChildNodes();
				for (int j = 0; j < childsNodes.getLength(); j++) {
					Node node = childsNodes.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;

						if ("Address".equals(childNode.getNodeName())) {
							try {
								record.setAd(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setAd("");
							}
						} else if ("Port".equals(childNode.getNodeName())) {
							try {
								record.setPt(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setPt("");
							}
						} else if ("ShowName".equals(childNode.getNodeName())) {
							try {
								record.setSn(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setSn("");
							}
						} else if ("UserName".equals(childNode.getNodeName())) {
							try {
								record.SetUn(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.SetUn("");
							}
						} else if ("Password".equals(childNode.getNodeName())) {
							try {
								record.setPw(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setPw("");
							}
						} else if ("MaxChannel".equals(childNode.getNodeName())) {
							try {
								record.setMC(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								// This fallback is used only when the MaxChannel element is
								// present but empty. An absent element keeps the constructor
								// default of "4".
								record.setMC("16");
							}
						} else if ("isGetMaxChannel".equals(childNode
								.getNodeName())) {
							try {
								record.setIsGetMaxChannel(Integer
										.valueOf(childNode.getFirstChild()
												.getNodeValue()));
							} catch (Exception e) {
								record.setIsGetMaxChannel(0);
							}
						} else if ("CurrentChannel".equals(childNode
								.getNodeName())) {
							try {
								record.setCurrentC(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setCurrentC("0");
							}
						} else if ("Channels".equals(childNode.getNodeName())) {
							// Each Channel child is appended to the record's list in order, so
							// repeats are kept. Text nodes are named "#text" and do not match
							// "Channel". An empty <Channel/> appends "".
							NodeList nodes = childNode.getChildNodes();
							for (int k = 0; k < nodes.getLength(); k++) {
								Node nodeChannels = nodes.item(k);
								if ("Channel".equals(nodeChannels.getNodeName())) {
									try {
										record.setChannels(nodeChannels
												.getFirstChild().getNodeValue());
									} catch (Exception e) {
										record.setChannels("");
									}
								}
							}
						}
					}
				}
				recordList.add(record);
			}
			return recordList;
		} catch (Exception e) {
			// The return after the finally block hands back whatever records were completed before
			// the failure.
			e.printStackTrace();
		} finally {
			close(instream);
		}
		return recordList;
	}

	public static int ReadLocalConfig(FileInputStream instream) {
		try {
			int ptzStep = 5;
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(instream);
			Element root = dom.getDocumentElement();
			// Unlike the readers above, this searches from the document, so a root element named
			// LocalConfig is matched as well.
			NodeList items = dom.getElementsByTagName("LocalConfig");
			for (int i = 0; i < items.getLength(); i++) {
				Element configNode = (Element) items.item(i);
				NodeList childsNodes = configNode.getChildNodes();
				for (int j = 0; j < childsNodes.getLength(); j++) {
					Node node = childsNodes.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						if ("ptzStep".equals(childNode.getNodeName())) {
							try {
								// If several ptzStep elements appear, the last one that parses
								// sets the result. With no ptzStep element at all, the result
								// stays 5.
								ptzStep = Integer.parseInt(childNode
										.getFirstChild().getNodeValue());
							} catch (Exception e) {
								// A bad value returns 5 at once.
								return 5;
							}
						}
					}
				}
			}
			return ptzStep;
		} catch (Exception e) {
			return 5;
		} finally {
			close(instream);
		}
	}

	/** Every reader closes its stream, whether the parse succeeds or not. */
	private static void close(FileInputStream instream) {
		try {
			instream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
