/*
 * Supplies the security-status checks for the device, each returning "secure", "unsecure",
 * "unsecurable" or null. Several return fixed answers without querying the device. The others read
 * SNMP variables at instance "0", or across the rows of the config access table. The HTTP, TFTP
 * and telnet checks share evaluateProtocolStatus, which takes row instances from getInstances and
 * reads the requested protocol column for each one.
 */
package cmf.psm.v1.fsm.bat54rail.src;

import cmf.moduleif.Exportable;
import cmf.psm.v1.moduleif.AbstractPropertyHandlerSecurityStatus;
import cmf.psm.v1.moduleif.AgentHandlerIf;
import cmf.psm.v1.moduleif.DeviceHandlerIf;
import cmf.psm.v1.moduleif.MibVariableDeclaration;
import cmf.psm.v1.moduleif.dto.MibTable;
import cmf.psm.v1.moduleif.dto.MibVariable;
import cmf.psm.v1.moduleif.dto.MibVariableList;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PropertyHandlerSecurityStatus extends AbstractPropertyHandlerSecurityStatus implements Exportable {
   /**
    * Used only to log an SNMPv1/v2 value that is not valid hex.
    */
   private static final Logger LOGGER = Logger.getLogger(PropertyHandlerSecurityStatus.class.getName());

   /**
    * Each declaration's name field is what gets passed to getSnmpVal below.
    */
   private static final MibVariableDeclaration httpSecurityStatusMib = declareMibVariable(
         "hmSetupConfigAccessTableEntryHttp");

   private static final MibVariableDeclaration tftpSecurityStatusMib = declareMibVariable(
      "hmSetupConfigAccessTableEntryTftp");

   private static final MibVariableDeclaration telnetSecurityStatusMib = declareMibVariable(
      "hmSetupConfigAccessTableEntryTelnet");

   private static final MibVariableDeclaration telnetOperatingStatusMib = declareMibVariable(
      "hmSetupConfigTelnetOperating");

   private static final MibVariableDeclaration hmSetupHidiscoveryServerOperating = declareMibVariable(
      "hmSetupHidiscoveryServerOperating");

   private static final MibVariableDeclaration hmStatusTimeSntpClientStatus = declareMibVariable(
      "hmStatusTimeSntpClientStatus");

   private static final MibVariableDeclaration hmStatusTimeSource = declareMibVariable("hmStatusTimeSource");

   private static final MibVariableDeclaration hmSetupSnmpAdmittedProtocols = declareMibVariable(
      "hmSetupSnmpAdmittedProtocols");

   public PropertyHandlerSecurityStatus(AgentHandlerIf agentHandler, DeviceHandlerIf deviceHandler) {
      super(agentHandler, deviceHandler);
      setDescription("Security Status of BAT device");
   }

   /**
    * An empty access table gives "secure". With rows "1" and "2" holding values 2 and 1, the
    * second row returns "unsecure".
    */
   private String evaluateProtocolStatus(long agentId, String protocolStatusMibVar) {
      List<String> instances = getInstances(agentId);
      // if at least one instance is 1 then unsecure

      for (String instance : instances) {
         int value = agentHandler.getSnmpVal(agentId, protocolStatusMibVar, instance).getIntValue();

         if (value == 1) {
            return "unsecure";
         }
      }

      return "secure";

   }

   /**
    * The access table is read again on every call, so the HTTP and TFTP checks each query it
    * separately. The instance comes from column 0 of each row.
    */
   private List<String> getInstances(long agentId) {
      List<String> instances = new ArrayList<>();
      MibTable accessTable = agentHandler.getSnmpTable(agentId, new String[] {
            "hmSetupConfigAccessTableEntryIfc" });

      for (MibVariableList accessEntry : accessTable.getMibVarLists()) {
         instances.add(accessEntry.getInstance(0));
      }
      return instances;
   }

   @Override
   protected String evaluateProtocolStatusHttp(long agentId) {

      return evaluateProtocolStatus(agentId, httpSecurityStatusMib.name);

   }

   @Override
   protected String evaluateProtocolStatusTelnet(long agentId) {
      MibVariable telnetOperatingVariable = agentHandler.getSnmpVal(agentId, telnetOperatingStatusMib.name, "0");

      // When the telnet operating value is present and not 1, the check returns "secure" without
      // looking at the table. An empty value or 1 falls through to the per-row check.
      if (!telnetOperatingVariable.getValue().isEmpty() && (telnetOperatingVariable.getIntValue() != 1)) {

         return "secure";
      }
      return evaluateProtocolStatus(agentId, telnetSecurityStatusMib.name);

   }

   @Override
   protected String evaluateProtocolStatusSnmpV1V2(long agentId) {
      // The value is parsed as hex after whitespace is removed, and only low bits equal to exactly
      // 4 count as secure. For example, "0C" is 12, and 12 & 7 = 4, giving "secure". "0F" is 15,
      // and 15 & 7 = 7, giving "unsecure".
      String value = agentHandler.getSnmpVal(agentId, hmSetupSnmpAdmittedProtocols.name, "0").getValue();

      if (!value.equals("")) {
         value = value.replaceAll("\\s+", "");
         try {
            int snmpValue = Integer.parseInt(value, 16);
            return (snmpValue & 7) == 4 ? "secure" : "unsecure";
         } catch (NumberFormatException ex) {
            // Text that is not hex, or too long for an int, is logged and reported as
            // "unsecurable", the same as an empty value.
            LOGGER.log(Level.SEVERE, "NumberFormatException: {0}", ex);
            return "unsecurable";
         }
      }
      return "unsecurable";

   }

   @Override
   protected String evaluateRestrictManagementAccessStatus(long agentId) {
      // Restricted management access is always reported as "unsecurable", without a device query.
      return "unsecurable";
   }

   @Override
   protected String evaluateProtocolStatusTftp(long agentId) {
      return evaluateProtocolStatus(agentId, tftpSecurityStatusMib.name);
   }

   /**
    * The IEC61850, Profinet, EtherNet/IP, 802.1X and SSHv1 checks all return a fixed "secure"
    * without reading the device.
    */
   @Override
   protected String evaluateProtocolStatusIEC61850(long agentId) {
      return "secure";

   }

   @Override
   protected String evaluateProtocolStatusProfinet(long agentId) {
      return "secure";

   }

   @Override
   protected String evaluateProtocolStatusEthernetIP(long agentId) {
      return "secure";

   }

   @Override
   protected String evaluateHiDiscoveryStatus(long agentId) {
      int value = agentHandler.getSnmpVal(agentId, hmSetupHidiscoveryServerOperating.name, "0").getIntValue();

      // Only 2 counts as secure, and any other value, including 0, gives "unsecure".
      if (value == 2) {
         return "secure";
      }

      return "unsecure";
   }

   @Override
   protected String evaluatePortAccessControl802_1X(long agentId) {
      return "secure";

   }

   @Override
   protected String evaluateInboundRulesStatus(long agentId) {
      // The inbound and outbound rule checks return null rather than one of the status strings.
      return null;

   }

   @Override
   protected String evaluateOutboundRulesStatus(long agentId) {
      return null;
   }

   @Override
   protected String evaluateProtocolStatusSshV1(long agentId) {
      return "secure";
   }

   @Override
   protected String evaluateSntpOrNtpStatus(long agentId) {
      int timeSource = agentHandler.getSnmpVal(agentId, hmStatusTimeSource.name, "0").getIntValue();
      int ntpStatus = agentHandler.getSnmpVal(agentId, hmStatusTimeSntpClientStatus.name, "0").getIntValue();

      // Both values must match together. For example, a time source of 9 with a client status of 3
      // still gives "unsecure".
      if ((timeSource == 9) && (ntpStatus == 5)) {
         return "secure";
      }

      return "unsecure";
   }

}
