/*
 * Pairs a mower with the user's account: a builder fetches a mower preview by serial number and
 * wraps it as the `capabilities` Mower, which then decides which pairing paths apply. WiFi is
 * configured through a configurator chosen from Config, through a BLE connection, or by racing
 * both. Each configuration path returns a Registration, which `register` sends to the client
 * before it refreshes the user and the mower list. Config holds the optional configurator
 * factories, the BLE client and the time zone used in ping requests.
 */
package app.mower.exceptions

import app.mower.AppException
import app.mower.FeatureRule
import app.mower.Location2 as Location
import app.mower.MowerClient
import app.mower.MowerLocalSettings
import app.api.ClientException
import app.command.CommandException
import app.command.payloads.PingRequest
import app.command.payloads.ResponseSerializer
import app.command.payloads.StatusResponse
import bluetooth.transport.BluetoothConnection
import app.remote.RemoteRunner
import app.ble.BleClient
import app.ble.BleConnection
import app.ble.DiscMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.job
import kotlinx.serialization.json.Json
import org.joda.time.DateTimeZone
import org.joda.time.Instant
import java.util.TimeZone
import java.util.concurrent.CancellationException

class Pairing private constructor(
	private val json : Json,
	private val config 	: Config,
	private val weed 	: MowerClient,
	val capabilities : Mower
) {
	
	/**
	 * `build` needs `setWeed`, `setConfig` and `setSerialNumber` to have been called first, or
	 * `checkNotNull` throws IllegalStateException; `json` falls back to `app.flow.json`.
	 */
	class Builder {
		private var weed: MowerClient? = null
		private var config: Config? = null
		private var serialNumber: String? = null
		private var json: Json = app.flow.json
		
		suspend fun build(): Pairing {
			checkNotNull( weed ) { "Missing Weed Instance" }
			checkNotNull( config ) { "Missing Config" }
			checkNotNull( serialNumber ) { "Missing Mower serial number" }
			
			// A null preview for the serial number becomes an AppException, and `onChange(weed)`
			// is applied to the mower before the Pairing exists.
			val mowerPreview = weed!!.previewMower( serialNumber!! )
				?: throw AppException()
			
			val mower = Mower( mowerPreview )
			mower.onChange( weed!! )
			
			return Pairing( json, config!!, weed!!, mower )
		}
		
		fun setConfig( config: Config ) = this
			.apply { this.config = config }
		
		fun setJson( json: Json ) = this
			.apply { this.json = json }
		
		fun setSerialNumber( serialNumber: String ) = this
			.apply { this.serialNumber = serialNumber }
		
		fun setWeed( weed: MowerClient ) = this
			.apply { this.weed = weed }
		
	}
	
	/**
	 * Each configurator factory takes the Pairing as receiver, and a null factory disables that
	 * method; `timeZone` defaults to the JVM default zone.
	 */
	data class Config(
		val smartConfigConfigurator : (Pairing.() -> RemoteRunner)? 	= null,
		val smartLinkConfigurator: (Pairing.() -> RemoteRunner)? 		= null,
		val udpBroadcastConfigurator: (Pairing.() -> RemoteRunner)?	= null,
		val bluetooth: BleClient? = null,
		val timeZone: DateTimeZone = DateTimeZone.forTimeZone( TimeZone.getDefault() )
	) {
	

	}
	
	/*
	 * Scan BLE Devices for Pairing
	 */
	suspend fun bluetoothScan(): Flow<BleConnection> {
		// Without a BLE client the scan throws UnsupportedOperationException instead of returning
		// an empty flow.
		val client = config.bluetooth
			?: throw UnsupportedOperationException()
		
		// Infix `and` binds tighter than `!=`, so an advertisement passes when its flags share a
		// bit with either DiscMode value; the flow is cold and runs on Dispatchers.Default.
		return client.observeNotifications( BluetoothConnection.SERVICE_UUID )
			.filter { (it.advertiseFlags and DiscMode.LIMITED_DISC_MODE.count() != 0) || (it.advertiseFlags and DiscMode.GENERAL_DISC_MODE.count() != 0) }
			.map { it.connection }
			.flowOn( Dispatchers.Default )
	}
	
	/*
	 * Run Both WiFi Configuration Method in parallel, use the one that works first and cancel the other
	 */
	suspend fun configureWiFiRace(wifiSSID: String, bssid: String, pwd: String): Registration =
		withContext( Dispatchers.Default ) {
			// `select` takes whichever branch completes first, then `cancelChildren` stops the
			// other. A non-CommandException from either branch fails the whole race.
			select {
				async {
					//Try to configure WiFi Via BLE, retrying on command failures until cancelled
					while( isActive ) {
						try {
							// Each attempt uses the first device found, and a CommandException
							// rescans from scratch.
							val device = bluetoothScan().first()
							return@async configureWiFiUsingBluetooth(device, wifiSSID, pwd)
						} catch ( e: CommandException ) {
							//Retry
						}
					}
					// This is reached only after cancellation ends the loop.
					throw CancellationException()
				}.onAwait { it }
				
				async {
					//Retry on command failures until cancelled
					while( isActive ) {
						try {
							// An UnsupportedOperationException from `selectWifiConfigurator` is
							// not caught, so it ends the race rather than retrying.
							return@async configureWifi(wifiSSID, bssid, pwd)
						} catch ( e: CommandException ) {
							//Retry
						}
					}
					throw CancellationException()
				}.onAwait { it }
			}.also {
				//Cancel the job still running
				coroutineContext.cancelChildren()
			}
		}
	
	/*
	 * Use the available WiFi configurator (SmartConfig, SmartLink or UDP broadcast) to configure WiFi
	 */
	suspend fun configureWifi(wifiSSID: String, bssid: String, pwd: String): Registration = withContext(Dispatchers.Default) {
		// The configurator's result is uppercased before it is wrapped in a StandardRegistration.
		StandardRegistration( selectWifiConfigurator().run( wifiSSID, bssid, pwd ).uppercase() )
	}
	
	/*
	 * Communicate with the mower over bluetooth to configure the WiFi network
	 */
	suspend fun configureWiFiUsingBluetooth(
		device: BleConnection,
		wifiSSID: String,
		pwd: String
	): Registration = withContext(Dispatchers.Default) {
		// The mower must answer a ping with its status before the credentials are sent.
		val (job, connection, status) = connectBluetooth(device)
		
		val payload = WiFiConfigPayload(
				WiFiConfigPayload.Credentials(
						wifiSSID,
						pwd
					)
			)
		
		// After the payload is published, the connection scope is cancelled. The registration uses
		// the MAC address from the earlier status, not any reply to the WiFi payload.
		connection.publish( json.encodeToString( WiFiConfigPayload.Companion.serializer(), payload ) )
		
		job.cancel()
		
		StandardRegistration( status.data.macAddress )
	}
	
	suspend fun connectBluetooth(device: BleConnection): Triple<CoroutineScope, BluetoothConnection, StatusResponse> {
		// A SupervisorJob that is a child of the caller's job ends with the caller, but a failure
		// inside the connection does not cancel the caller. The scope is returned so the caller
		// can close the link.
		val blueToothScopeJob = CoroutineScope( SupervisorJob( kotlin.coroutines.coroutineContext.job ) + Dispatchers.Default )
		val connection = BluetoothConnection.connect( blueToothScopeJob, device, reconnect = false )
		
		val status = coroutineScope {
			//Ping the mower up to 3 times, 2 seconds apart, until it answers with its status
			val ping = launch {
				// Pings go out at 0, 2 and 4 seconds. After the third, the pinging stops, but the
				// wait for a status continues.
				repeat( 3 ) { i ->
					if( i != 0 )
						delay( 2000 )
					
					connection.publish(
						json.encodeToString(
							PingRequest.Companion.serializer(), PingRequest().apply {
							prepareRaw( capabilities.serialNumber, config.timeZone, Instant.now(), null )
						} )
					)
				}
			}
			
			// The first status message ends the wait. The cast assumes it decodes to a
			// StatusResponse, and any other response type throws ClassCastException.
			val status = json.decodeFromString( ResponseSerializer, connection.statuses.first() ) as StatusResponse
			
			// Cancelling here drops any pings still pending once the mower has answered.
			ping.cancel()
			
			status
		}
	
		return Triple( blueToothScopeJob, connection, status )
	}
	
	/**
	 * Bluetooth pairing needs both a configured BLE client and the feature rule.
	 */
	val hasBluetoothPairing get() =
		config.bluetooth != null && capabilities.supports( FeatureRule.BLUETOOTH_PAIRING )
	
	/**
	 * This checks only the mower's features, not Config, so `selectWifiConfigurator` can still
	 * throw when this is true.
	 */
	val hasWifiPairing get() =
		capabilities.supports( FeatureRule.PAIRING_SMARTCONFIG )
		|| capabilities.supports( FeatureRule.PAIRING_SMARTLINK )
		|| capabilities.supports( FeatureRule.PAIRING_UDP_BROADCAST )
	
	/**
	 * Registers the mower with the given registration, mapping known client error codes
	 * to pairing exceptions, then refreshes the user and the mower list.
	 */
	suspend fun register(
		registration: Registration,
		location: Location? = null
	): List<Unit> = withContext( Dispatchers.Default ){
		
		try {
			when( registration ) {
				is StandardRegistration -> registerWithToken( registration, location )
				is BluetoothRegistration -> registrationBluetooth( registration, location )
				is CellularRegistration -> registerWithCode( registration, location )
			}
		} catch ( e: ClientException ) {
			// Only codes 1 and 3 to 7 map to pairing exceptions. Code 2 or any other code rethrows
			// the original ClientException, and no refresh follows a failed registration.
			throw when( e.code ) {
				1 -> MowerAlreadyRegistered()
				3 	-> MacAlreadyRegistered()
				4 			-> MacMismatch()
				5		-> SimNotAvailable()
				6 	-> AnotherSimRegistered()
				7 	-> SimAlreadyRegistered()
				else -> e
			}
		}
		
		//Launch Both Jobs on coroutine pool
		//Await Jobs completion ( and throw Exception if it fails )
		awaitAll(
			async { weed.loadUser().refresh() },
			async { weed.listMowers().refresh() }
		)
	}
	
	/**
	 * The server registration runs first, so the MowerLocalSettings command with the Bluetooth MAC
	 * is sent only if that call succeeds.
	 */
	suspend fun registrationBluetooth(
		registration: BluetoothRegistration,
		location: Location?
	) {
		weed.registerBluetoothMower(
			capabilities.serialNumber,
				registration.macAddress,
				location
		)
		
		capabilities.sendCommand(
			MowerLocalSettings(
				registration.macAddressBluetooth
			)
		)
	}
	
	/**
	 * Cellular pairing identifies the SIM by its ICCID instead of a MAC address.
	 */
	suspend fun registerWithCode(
		registration: CellularRegistration,
		location: Location?
	) {
		weed.registerCellularMower(
			capabilities.serialNumber,
			registration.iccid,
				location
		)
	}
	
	/**
	 * The MAC address in a StandardRegistration comes from either WiFi path.
	 */
	suspend fun registerWithToken(
		registration: StandardRegistration,
		location: Location?
	) {
		weed.registerMower(
				capabilities.serialNumber,
				registration.macAddress,
				location
		)
	}
	
	/**
	 * Priority is SmartConfig, then SmartLink, then UDP broadcast, and each needs both the feature
	 * and a factory. For example, a mower supporting SmartLink and UDP, with only a UDP factory
	 * set, gets the UDP runner.
	 */
	private fun selectWifiConfigurator(): RemoteRunner {
		
		return when {
			capabilities.supports( FeatureRule.PAIRING_SMARTCONFIG )
				 && config.smartConfigConfigurator != null
				
				-> config.smartConfigConfigurator.invoke(this)
			
			capabilities.supports( FeatureRule.PAIRING_SMARTLINK )
					&& config.smartLinkConfigurator != null
				
				-> config.smartLinkConfigurator.invoke(this)
			
			capabilities.supports( FeatureRule.PAIRING_UDP_BROADCAST )
					&& config.udpBroadcastConfigurator != null
				
				-> config.udpBroadcastConfigurator.invoke(this)
			
			else
				-> throw UnsupportedOperationException( "WiFi configurator not available" )
		}
		
	}
	
}
